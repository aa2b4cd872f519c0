/*
 * Lists answering-machine greetings below a fixed set of preferences inflated from XML, and
 * rebuilds the greeting rows from AmGreetingDbAdapter on each resume. Rows at index fixedCount and
 * above are CheckablePreference objects. The row whose id matches the "key_am_greetings" value in
 * prefs is checked. Long-pressing a non-preset greeting while the call controller's amStateFlag is
 * below statePlaying opens a delete/rename menu. That menu leads to numbered dialogs whose
 * listeners receive this activity. Each database access opens a fresh adapter and closes it
 * whether or not open succeeded.
 */
package com.example.phoneMgr;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.text.InputType;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import java.io.File;

public class AmIncallGreetings extends AnsweringMachineSettingActivity {
	SharedPreferences prefs;
	PreferenceGroup prefScreen;

	/**
	 * Screen position of the long-pressed row, -1 until assigned. createRenameDialog and
	 * onCreateContextMenu use it as a prefScreen index.
	 */
	int longClickPosition = -1;
	AlertDialog greetingDialog = null;
	/**
	 * Number of preferences inflated from XML, captured in onCreate. The refresh, pause and
	 * destroy loops treat every row at this index or higher as a CheckablePreference.
	 */
	int fixedCount = 0;
	Context context = null;

	/**
	 * These ids serve both showDialog/onCreateDialog and, for DELETE (1) and RENAME (3), the
	 * context menu item ids added in onCreateContextMenu.
	 */
	static final int DIALOG_GREETING_DELETE = 1;
	static final int DIALOG_GREETING_ALERT = 2;
	static final int DIALOG_GREETING_RENAME = 3;
	static final int DIALOG_GREETING_FULL = 4;
	
	static final String TAG = "AmIncallGreetings";

	/**
	 * Returns -1 when the database cannot be opened, otherwise the adapter's answer.
	 */
	final int getFirstGreetingId() {
		AmGreetingDbAdapter adapter = new AmGreetingDbAdapter(getApplicationContext());
		int greetingId = -1;

		if (adapter.open()) {
			greetingId = adapter.getFirstGreetingId();
		}

		// close is called even when open failed, so every path releases the adapter.
		adapter.close();

		return greetingId;
	}

	private void bindGreetingPreference(CheckablePreference pref) {
		pref.setOnPreferenceClickListener(new IncallGreetingClickListener(this));
		pref.setSelectListener(new IncallPreferenceCallback(this));
	}

	private AlertDialog createDeleteDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this).setMessage(
				R.string.phone_strings_ans_mach_incoming_message_dialog_delete_message_txt).setPositiveButton(
				android.R.string.ok, new IncallGreetingDeleteListener(this)).setNegativeButton(
				android.R.string.cancel, new IncallDeleteCancelListener(this)).create();
		return (dialog);
	}

	private AlertDialog createGreetingAlertDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this, R.style.PhoneAlertDialog).setMessage(
				R.string.phone_strings_ans_mach_greeting_alert_txt).setPositiveButton(
				android.R.string.ok, new IncallGreetingDisableListener(this)).setNegativeButton(
				android.R.string.cancel, new IncallDisableCancelListener(this)).create();

		return (dialog);
	}

	private AlertDialog createMemoryFullDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this).setMessage(
				R.string.phone_strings_ans_mach_greeting_alert_memory_full_txt).setPositiveButton(
				android.R.string.ok, new IncallGreetingsDismissListener(this)).create();

		return (dialog);
	}

	/**
	 * Precondition: longClickPosition must index a greeting row. onCreateContextMenu only offers
	 * rename for positions at or above fixedCount.
	 */
	private AlertDialog createRenameDialog() {

		EditText et_text = new EditText(this);
		CheckablePreference pref = (CheckablePreference) prefScreen.getPreference(longClickPosition);

		et_text.setText(pref.getTitle());
		et_text.setInputType(InputType.TYPE_CLASS_TEXT);
		// Puts the caret after the last character, so typing extends the current title rather than
		// replacing it.
		et_text.setSelection(pref.getTitle().length());

		et_text.addTextChangedListener(new RenameTextWatcher(this));

		AlertDialog dialog = new AlertDialog.Builder(this, R.style.PhoneAlertDialog).setTitle(
				R.string.phone_strings_ans_mach_greeting_popup_rename_txt).setView(et_text).setPositiveButton(
				android.R.string.ok,
				new IncallGreetingRenameListener(this, et_text)).setNegativeButton(
				android.R.string.cancel, new IncallGreetingsCancelListener(this)).create();

		return dialog;
	}

	/**
	 * Removes the greeting with the given id from the database and deletes
	 * its audio file
	 * 
	 * @param id
	 */
	void deleteGreetingFile(int id) {
		AmGreetingDbAdapter adapter = new AmGreetingDbAdapter(getApplicationContext());
		String path = null;
		int count = 0;

		if (adapter.open()) {
			// The path is read before the row is deleted because both lookups go by id.
			path = adapter.getGreetingPath(id);
			count = adapter.deleteGreeting(id);
		}

		adapter.close();

		// The audio file is removed only when a path was found and at least one row was deleted. A
		// failed file delete is only logged, and only when AmHelper.enabled.
		if (path != null && count !=0) {
			File fd_greeting = new File(path);

			if (!fd_greeting.delete()) {
				if (AmHelper.enabled) {
					Log.d(TAG, "Failed to delete file!" + fd_greeting.getName());
				}
			}
		}

	}

	/**
	 * Re-initialize the Greeting preferences and add them to the screen
	 */
	final void refreshGreetings() {
		// remove all preferences excluding the fixed ones
		if (prefScreen.getPreferenceCount() != fixedCount) {
			// Walks from the last index down to fixedCount so each removal leaves lower indices in
			// place. For example, with fixedCount 2 and 5 rows, it removes indices 4, 3 and 2.
			for (int index = prefScreen.getPreferenceCount() - 1; index > fixedCount - 1; --index) {
				CheckablePreference pref = (CheckablePreference) prefScreen.getPreference(index);

				prefScreen.removePreference(pref);
			}
		}

		// now add the entire list of preferences
		AmGreetingDbAdapter adapter = new AmGreetingDbAdapter(getApplicationContext());

		// When open fails, the greeting rows are already gone, so only the fixed rows remain on
		// screen.
		if (adapter.open()) {
			Cursor cursor = adapter.queryAll();

			if (cursor != null) {
				try {
					loadGreetings(cursor);
				} finally {
					// The cursor is closed in finally even though loadGreetings catches its own
					// exceptions.
					cursor.close();
				}
			}
		} else {
			if (AmHelper.enabled) {
				Log.d(TAG, "AmGreetingDbAdapter open() failed");
			}
			adapter.close();
			return;
		}
		adapter.close();
	}

	final void updateGreetingName(int id, String name) {
		AmGreetingDbAdapter adapter = new AmGreetingDbAdapter(getApplicationContext());

		if (adapter.open()) {
			adapter.updateGreetingName(id, name);
		}

		adapter.close();
	}

	private void loadGreetings(Cursor cursor) {
		Log.i(TAG, "setGreetingsData in " + "cursor" + cursor);



		// Falls back to id 1 when nothing has been saved, so greeting 1 starts checked.
		final int currentSelectedGreetingID = prefs.getInt("key_am_greetings", 1);

		Log.d(TAG, "currentSelectedGreetingID " + currentSelectedGreetingID);
		if (cursor != null) {

			try {
				// Each cursor row becomes one CheckablePreference appended after the fixed rows,
				// in cursor order.
				while (cursor.moveToNext()) {
					Log.i(TAG, "setGreetingsData in 1");
					CheckablePreference greetingPreference = new CheckablePreference(context, this);

					Log.i(TAG, "setGreetingsData in 2");
					greetingPreference.setMessageId(cursor.getInt(GreetingDbHelper.GREETING_INDEX_ID));

					Log.i(TAG, "setGreetingsData in 3");
					greetingPreference.setTitle(cursor.getString(GreetingDbHelper.GREETING_INDEX_NAME));
					Log.i(TAG, "setGreetingsData in 4");
					// A null type column makes equals throw. The catch below then ends the loop,
					// leaving earlier rows on screen.
					boolean isPreset = cursor.getString(GreetingDbHelper.GREETING_INDEX_TYPE)
							.equals(GreetingDbHelper.GREETING_TYPE_PRESET);

					Log.i(TAG, "setGreetingsData in 5");

					// Only user greetings get a date, read from column 4. Both branches set the
					// duration and audio source from the path column.
					if (!isPreset) {
						Log.i(TAG, "setGreetingsData in 6");
						greetingPreference.setDateText(cursor.getLong(4));
						String path = cursor.getString(GreetingDbHelper.GREETING_INDEX_PATH);
						long duration = getAudioDuration(path);
						greetingPreference.setDurationMillis(duration);
						greetingPreference.setAudioSource(path);
					} else {
						Log.i(TAG, "setGreetingsData in 7");
						String path = cursor.getString(GreetingDbHelper.GREETING_INDEX_PATH);
						long duration = getAudioDuration(path);
						greetingPreference.setDurationMillis(duration);
						greetingPreference.setAudioSource(path);
					}

					if (cursor.getInt(GreetingDbHelper.GREETING_INDEX_ID) == currentSelectedGreetingID) {
						Log
								.d(TAG,
										"cursor.getInt(AmGreetingDbAdapter.INDEX_ID) == currentSelectedGreetingID :"
												+ cursor.getInt(GreetingDbHelper.GREETING_INDEX_ID));

						// The checked row is chosen purely by id equality with the saved
						// selection.
						greetingPreference.setChecked(true);

					}

					bindGreetingPreference(greetingPreference);
					prefScreen.addPreference(greetingPreference);
				}

			} catch (Exception e) {

				// Any exception stops loading the remaining rows; rows added before it are kept.
				if (AmHelper.enabled) {
					Log.d(TAG, "Exception with cursor " + e);
				}
			}

		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			// Id 1 is the delete entry added as DIALOG_GREETING_DELETE. When the screen holds
			// exactly 2 preferences, the alert is shown instead of the delete confirmation.
			case 1:
				if (prefScreen.getPreferenceCount() == 2) {
					showDialog(DIALOG_GREETING_ALERT);
					break;
				}
				showDialog(DIALOG_GREETING_DELETE);
				break;
			case DIALOG_GREETING_RENAME:
				showDialog(DIALOG_GREETING_RENAME);
				break;
			default:
				break;
		}

		// Returns the superclass result whichever case ran.
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.answering_machine_greetings_setting);

		context = this;
		// This is a private file named after the package, not the default shared preferences.
		// loadGreetings reads the selected id from it.
		prefs = getApplicationContext().getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		prefScreen = getPreferenceScreen();
		// Captured right after inflation and before onResume adds any greeting rows, so it counts
		// only the XML rows.
		fixedCount = prefScreen.getPreferenceCount();
		registerForContextMenu(getListView());

		getListView().setOnItemLongClickListener(new IncallLongClickListener(this));
	}

	/**
	 * If the am screen is idle and the long-pressed greeting is not a preset,
	 * show the delete and rename options
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		Log.i(TAG, "onCreateContextMenu in");
		MyApp application = (MyApp) getApplication();
		// At or above statePlaying no items are added, so the menu has nothing to show.
		if (application != null
				&& application.callController.amStateFlag >= application.callController.statePlaying) {
			Log.i(TAG,"onCreateContextMenu out:app.am.am_state_flag != app.am.idle,app ==null:"
					+ (application == null));
			if (application != null) {
				Log.i(TAG,"onCreateContextMenu out:app.am.am_state_flag:"
						+ application.callController.amStateFlag);
			}
			return;
		}

		// Fixed rows never get delete or rename.
		if (longClickPosition < fixedCount) {
			Log.i(TAG, "onCreateContextMenu out:mLongClickMessagePosition < mFinxedPreferenceCount");
			return;
		}

		// Starts true so a failed database open also suppresses the menu.
		boolean isPreset = true;
		CheckablePreference preference = (CheckablePreference) prefScreen.getPreference(longClickPosition);
		AmGreetingDbAdapter adapter = new AmGreetingDbAdapter(getApplicationContext());
		if (adapter.open()) {
			// The value returned by getMessageId is the id looked up here.
			isPreset = adapter.isPresetById(preference.getMessageId());
		}
		adapter.close();

		Log.i(TAG, "isPreset:" + isPreset);
		if (isPreset) {
			return;
		}

		super.onCreateContextMenu(menu, v, menuInfo);

		// Items reuse the dialog constants as ids, which is what onContextItemSelected switches
		// on.
		menu.add(Menu.NONE, DIALOG_GREETING_DELETE, Menu.NONE, R.string.phone_strings_ans_mach_greeting_popup_delete_txt);
		menu.add(Menu.NONE, DIALOG_GREETING_RENAME, Menu.NONE,
				R.string.phone_strings_ans_mach_greeting_popup_rename_txt);

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
			case DIALOG_GREETING_DELETE:
				dialog = createDeleteDialog();
				break;
			case DIALOG_GREETING_ALERT:
				dialog = createGreetingAlertDialog();
				break;
			case DIALOG_GREETING_RENAME:
				// The rename dialog is also kept in greetingDialog, which onDestroy clears.
				greetingDialog = createRenameDialog();
				dialog = greetingDialog;
				break;
			case DIALOG_GREETING_FULL:
				dialog = createMemoryFullDialog();
				break;
			default:
				break;
		}

		return (dialog);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		// clean up the allocated preferences
		for (int index = fixedCount; index < prefScreen.getPreferenceCount(); ++index) {
			CheckablePreference preference = (CheckablePreference) prefScreen.getPreference(index);

			preference.setOnPreferenceClickListener(null);
			preference.setSelectListener(null);
			preference.release();
		}

		prefScreen = null;
		prefs = null;
		greetingDialog = null;

	}

	@Override
	protected void onPause() {

		super.onPause();

		for (int index = fixedCount; index < prefScreen.getPreferenceCount(); ++index) {
			CheckablePreference pref = (CheckablePreference) prefScreen.getPreference(index);

			// Each greeting row has its pending messages cancelled and its playback stopped when
			// the activity leaves the foreground.
			pref.cancelMessages();

			if (pref.isPlaying()) {
				pref.stopPlayback();
			}
		}

		closeContextMenu();

		// removeDialog discards the managed dialogs, so the next showDialog calls onCreateDialog
		// again. The rename dialog therefore reads the current row's title.
		removeDialog(DIALOG_GREETING_DELETE);
		removeDialog(DIALOG_GREETING_ALERT);
		removeDialog(DIALOG_GREETING_RENAME);
		removeDialog(DIALOG_GREETING_FULL);
	}

	/**
	 * Blocks recording a new greeting when the greeting storage is full
	 */
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		boolean status = false;

		// For the record row, returns false (default handling continues) unless the user-greeting
		// count is exactly 10, which shows the full dialog and consumes the click. A failed open
		// leaves the count at 0. For example, 9 greetings → false; 10 → dialog and true. Every
		// other preference returns true.
		if (preference == findPreference("key_am_record_new_greeting")) {
			int greetingCount = 0;
			AmGreetingDbAdapter adapter = new AmGreetingDbAdapter(getApplicationContext());

			if (adapter.open()) {
				greetingCount = adapter.countUserGreetings();
			}

			adapter.close();

			if (greetingCount == 10) {
				showDialog(DIALOG_GREETING_FULL);
				status = true;
			}
		} else {
			status = true;
		}

		return status;
	}

	@Override
	public void onResume() {

		super.onResume();
		// Rebuilding on each resume makes the list reflect changes made while another screen was
		// in front.
		refreshGreetings();
	}
}
