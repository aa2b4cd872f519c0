/*
 * Shows the stored voicemails as a list of playable preference rows and lets the user delete them
 * through a context menu. Each onResume rebuilds the list with refreshMessages, which pulls every
 * voicemail from MessageContentHelper into messages and adds one NewMessagePreference per entry in
 * the same order, or shows a centered text view when there are none. A row click reaches
 * handleItemClick through PreferenceClickListener, which relies on that shared ordering to map a
 * row position back to a message id. onPause stops playback and drops the dialogs, and onDestroy
 * releases every row.
 */
package com.example.phoneMgr;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

public class AmIncomingMessageSetting extends AnsweringMachineSettingActivity {
	/**
	 * Used as the log tag for every Log call in this class.
	 */
	static String TAG = "AmIncomingMessageSetting";
	private PreferenceGroup preferenceScreen = null;
	MessageContentHelper messageManager = null;
	/**
	 * Holds the array from the last refresh, parallel to the rows on preferenceScreen, so index i
	 * here describes row i there.
	 */
	MessageInfo[] messages = null;
	int selectedIndex = -1;
	private TextView emptyView = null;

	/**
	 * Toggles playback on the clicked row and stops any other row that is playing, so only one
	 * message plays at a time. The local index defaults to 0 when the clicked preference is not
	 * found among the rows.
	 */
	void handleItemClick(Preference preference) {
		int selectedIndex = 0;
		for (int i = 0; i < preferenceScreen.getPreferenceCount(); i++) {
			NewMessagePreference p = ((NewMessagePreference) preferenceScreen
					.getPreference(i));
			if (preference == p) {
				selectedIndex = i;
			} else if (p.isPlaying()) {
				p.togglePlayback();
			}
		}
		NewMessagePreference p = ((NewMessagePreference) preferenceScreen
				.getPreference(selectedIndex));
		p.togglePlayback();

		// The row index is used directly into messages, which holds only because refreshMessages
		// adds rows in array order.
		if (!p.isRead()) {
			int msgId = messages[selectedIndex].id;
		
			messageManager.markVoicemailRead(msgId);
		}
	}

	/**
	 * Rebuilds every row from a fresh query, so deletions and read-state changes made elsewhere
	 * show up on each resume.
	 */
	final void refreshMessages() {
		Log.i(TAG, "refreshMessages in");
		preferenceScreen.removeAll();
		messages = messageManager.getAllVoicemails();
		if (messages != null) {
			if (emptyView != null) {
				emptyView.setVisibility(View.GONE);
				// Dropping the reference means the next empty result builds and adds a new text
				// view rather than reusing this hidden one.
				emptyView = null;
			}
			for (MessageInfo message : messages) {
				NewMessagePreference preference = new NewMessagePreference(
						getApplicationContext(), this);
				// The title is the contact name when present; otherwise the number strings "-1",
				// "-2" and "-3" map to the unknown, private and payphone labels.
				String number = null;
				if (message.name != null) {
					number = message.name;
				} else if ("-1".equals(message.number)) {
					number = getString(R.string.unknown);
				} else if ("-2".equals(message.number)) {
					number = getString(R.string.private_num);
				} else if ("-3".equals(message.number)) {
					number = getString(R.string.payphone);
				}
				if (number == null) {
					// Fall back to the number presentation type
					switch (message.presentation) {
					case 2:
						number = getString(R.string.private_num);
						break;
					case 3:
						number = getString(R.string.unknown);
						break;
					case 4:
						number = getString(R.string.payphone);
						break;
					default:
						number = message.number;
					}
				}
			
				preference.setTitle(number);
				
				preference.setDate(message.date);
				preference.setRead(message.isGreeting);
				preference.setDuration(message.duration);
				Log.i(TAG,"message.mUri:"+message.uri);
				preference.setAudioPath(message.uri);
				preference.setOnPreferenceClickListener(new PreferenceClickListener(
						this));
				preferenceScreen.addPreference(preference);
			}
			Log.i(TAG, "refreshMessages out");
		} else {
			Log.i(TAG, "mMessages null");
			if (emptyView == null) {
				emptyView = new TextView(this);
				emptyView.setText(getApplicationContext().getResources()
						.getString(R.string.phone_strings_ans_mach_inbox_no_message_txt));
				// getDimension returns pixels while setTextSize takes scaled units, so the size is
				// divided by density; for example, 36 px at density 3.0 gives 12.
				float density = getApplicationContext().getResources().getDisplayMetrics().density;
				emptyView.setTextSize(getApplicationContext().getResources()
						.getDimension(R.dimen.answering_machine_incoming_no_message_text_size)
						/ density);
				emptyView.setGravity(Gravity.CENTER);
				addContentView(emptyView, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
		}
	}

	/**
	 * Detaches the click listeners and calls release on each row before removing it, so no row
	 * keeps running or calling back into a destroyed activity.
	 */
	private void clearPreferences() {
		for (int i = 0; i < preferenceScreen.getPreferenceCount(); i++) {
			((NewMessagePreference) preferenceScreen.getPreference(i))
					.setOnPreferenceClickListener(null);
			((NewMessagePreference) preferenceScreen.getPreference(i))
					.release();
		}
		preferenceScreen.removeAll();
	}

	final void pausePreferences() {
		for (int i = 0; i < preferenceScreen.getPreferenceCount(); i++) {
			AnsweringMachineMessagePreference preference = (AnsweringMachineMessagePreference) preferenceScreen
					.getPreference(i);
			// Pending messages are cancelled before stopping, so a queued update cannot restart or
			// refresh a row after the pause.
			preference.cancelPendingMessages();
			if (preference.isPlaying()) {
				preference.stop();
			}
		}
	}

	final void showDeletedToast() {
		Toast.makeText(
				getApplicationContext(),
				R.string.phone_strings_ans_mach_incoming_message_toast_message_deleted_txt,
				Toast.LENGTH_LONG).show();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Menu item ContextMenu.FIRST (value 1) and item 2 open dialogs 1 and 2, whose ids must
		// match the cases in onCreateDialog and the removeDialog calls in onPause.
		switch (item.getItemId()) {
		case ContextMenu.FIRST:
			showDialog(1);
			break;
		case 2:
			showDialog(2);
			break;
		}
		// Returning false leaves the item to any further handling; the dialogs have already been
		// requested.
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		messageManager = MessageContentHelper
				.getInstance(getApplicationContext());
		setTitle(getApplicationContext()
				.getResources()
				.getString(
						R.string.phone_strings_ans_mach_incoming_message_title_txt));
		addPreferencesFromResource(R.xml.answering_machine_incoming_message_setting);
		preferenceScreen = getPreferenceScreen();
		// The list receives both a context menu and a long-click listener, so a long press is seen
		// by ItemLongClickListener as well as by the menu.
		registerForContextMenu(getListView());
		getListView().setOnItemLongClickListener(new ItemLongClickListener(this));
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.add(0, ContextMenu.FIRST, 0, R.string.phone_strings_ans_mach_greeting_popup_delete_txt);
		menu.add(
				0,2,0,R.string.phone_strings_ans_mach_incoming_message_dialog_delete_all_message_txt);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case ContextMenu.FIRST:
			// The OK button hands deletion of the selected message to DeleteMessageListener.
			dialog = new AlertDialog.Builder(this)
					.setMessage(
							R.string.phone_strings_ans_mach_incoming_message_dialog_delete_message_txt)
					.setPositiveButton(android.R.string.ok,new DeleteMessageListener(this))
					.setNegativeButton(android.R.string.cancel,new CancelDialogListener(this)).create();
			break;
		case 2:
			// The OK button hands the delete-all confirmation to DeleteAllMessagesListener.
			dialog = new AlertDialog.Builder(this)
			.setMessage(
		R.string.phone_strings_ans_mach_incoming_message_dialog_delete_all_message_confirm_txt)
		.setPositiveButton(android.R.string.ok,new DeleteAllMessagesListener(this)).setNegativeButton(android.R.string.cancel,
				new DismissDialogListener(this)).create();      
			break;
		}
		
		return dialog;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Rows are released while preferenceScreen is still set; it is nulled only afterwards.
		clearPreferences();
		preferenceScreen = null;
		messageManager = null;
		messages = null;
		emptyView = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		pausePreferences();
		closeContextMenu();
		// Removing both dialogs makes them rebuild from onCreateDialog the next time they are
		// shown rather than reuse stale instances.
		removeDialog(1);
		removeDialog(2);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Loading on every resume rather than once in onCreate keeps the list current after
		// returning from other screens.
		refreshMessages();
	}

}
