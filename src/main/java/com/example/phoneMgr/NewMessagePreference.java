/*
 * Adds read and unread display to a message row: unread shows the new icon and a bold title, read
 * shows the play icon and a normal title. setRead applies the change at once when views are bound
 * and otherwise stores it for getView. On START_PLAY with a loaded player, after the parent has
 * handled the message, the title returns to normal and the message counts as read.
 */
package com.example.phoneMgr;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class NewMessagePreference extends AnsweringMachineMessagePreference {
	private TextView titleView = null;
	private boolean isRead = true;

	public NewMessagePreference(Context context, Activity activity) {
		super(context, activity);
	}

	public void setRead(boolean iR) {
		// The icon and title change only if the view is bound. Otherwise getView applies them
		// later from isRead.
		if (icon != null && !iR)
			{
            icon.setImageResource(R.drawable.answering_machine_message_new_icn);
            icon.setContentDescription(context.getResources().
                    getString(R.string.phone_strings_ans_mach_talkback_play_new_txt));
        } else if (icon != null && !playing) {
            icon.setImageResource(R.drawable.answering_machine_message_play_icn);
            icon.setContentDescription(context.getResources().
                    getString(R.string.phone_strings_ans_mach_talkback_play_txt));
        }
		if (titleView != null)
			titleView.setTypeface(iR ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD);
		isRead = iR;
	}

	public boolean isRead() {
		return isRead;
	}

	@Override
	public void release() {
		super.release();
		titleView = null;
	}

	@Override
	public View getView(View convertView, ViewGroup parent) {
		View view = super.getView(convertView, parent);
		// super sets the title
		titleView = view.findViewById(android.R.id.title);
		// Only the unread case is applied here; a read row keeps whatever icon and title style the
		// parent bound.
		if (!isRead) {
            icon.setImageResource(R.drawable.answering_machine_message_new_icn);
            icon.setContentDescription(context.getResources().
                    getString(R.string.phone_strings_ans_mach_talkback_play_new_txt));
			titleView.setTypeface(Typeface.DEFAULT_BOLD);
		}
		return view;
	}
	@Override
	public boolean handleMessage(Message msg) {
		boolean processed = true;
		// The parent's start logic runs before the read state changes. The value returned reflects
		// only this switch.
		super.handleMessage(msg);
		switch (msg.what) {
		case START_PLAY:
			if (player != null) {
				titleView.setTypeface(Typeface.DEFAULT);
				isRead = true;
			}
			break;
		default:
			processed = false;
			break;
		}
		return processed;
	}
}
