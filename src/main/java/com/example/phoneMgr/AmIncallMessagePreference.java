/*
 * Preference row that shows an in-call message under a title, built on
 * AnsweringMachineMessagePreference. getView binds the title and message views each time the row
 * is drawn. While the entry is unread, the row shows the new-message icon and a bold title. A
 * START_PLAY message with a player present sets the title back to normal and marks the entry read.
 * release drops the held view references along with the superclass's.
 */
package com.example.phoneMgr;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AmIncallMessagePreference extends
		AnsweringMachineMessagePreference {

	private TextView titleView = null;

	private boolean isRead = true; // false while the message is shown as new
	private TextView incallMsgView = null;
	private String incallMsg = null; // msg to be displayed

	public AmIncallMessagePreference(Context context, Activity activity) {
		super(context, activity);
		// Holds the defaultincallmsg string until setIncallMsg replaces it, and getView shows
		// whichever value is current.
		incallMsg = context.getString(R.string.defaultincallmsg);
	}

	public void setIncallMsg(String msg) {
		incallMsg = msg;
	}

	@Override
	public void release() {
		super.release();
		titleView = null;
		incallMsgView = null;
	}

	public void setDateText(String msg) {
		dateText = msg;
	}

	@Override
	protected void initialize() {
		Log.i("AmIncallMessagePreference", "init");
		setLayoutResource(R.layout.answering_machine_incall_message_preference);
	}

	@Override
	public View getView(View convertView, ViewGroup parent) {
		final View view = super.getView(convertView, parent);

		titleView = view.findViewById(android.R.id.title);

		incallMsgView = view.findViewById(R.id.incallmsg);
		Log.i("AmIncallMessagePreference", "mIncallMsg initialized:"
				+ incallMsgView);
		incallMsgView.setText(incallMsg);
		if (!isRead) {
			icon.setImageResource(R.drawable.answering_machine_message_new_icn);
			icon.setContentDescription(context.getResources().getString(
					R.string.phone_strings_ans_mach_talkback_play_new_txt));
			// change the title style to bold
			titleView.setTypeface(Typeface.DEFAULT_BOLD);
		}

		return view;
	}

	@Override
	public boolean handleMessage(Message ms) {
		// Returns false for every message except START_PLAY, even though the superclass has
		// already handled it.
		boolean result = true;
		// The superclass sees every message first; only START_PLAY is handled here.
		super.handleMessage(ms);
		switch (ms.what) {
		case START_PLAY:
			if (player != null) {
				// change the title style to normal
				titleView.setTypeface(Typeface.DEFAULT);

				isRead = true;
			}
			break;
		default:
			result = false;
			break;
		}

		return result;
	}

}
