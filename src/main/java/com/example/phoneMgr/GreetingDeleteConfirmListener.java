/*
 * Confirms deletion of the long-pressed greeting in AmGreetingsSettingForPick. It deletes the file
 * of the entry at longClickPosition and, if that entry was checked, stores a replacement
 * selection. It then refreshes the list and shows a toast.
 */
package com.example.phoneMgr;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

class GreetingDeleteConfirmListener implements DialogInterface.OnClickListener {
	
	final AmGreetingsSettingForPick pickActivity;

	GreetingDeleteConfirmListener(AmGreetingsSettingForPick pickActivity) {
		this.pickActivity = pickActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// longClickPosition is set by PickLongClickListener before this dialog opens and is used
		// directly as an index into greetingsGroup.
		GreetingPickPreference pref = (GreetingPickPreference) pickActivity.greetingsGroup
				.getPreference(pickActivity.longClickPosition);
		pickActivity.deleteGreetingFile(pref.getMessageId());
		if (pref.isChecked()) {
			// The deleted greeting was in use, so store another one instead
			SharedPreferences.Editor editor = pickActivity.prefs.edit();

			// getFirstGreetingId() is stored as the replacement value for key_am_greetings.
			editor.putInt("key_am_greetings",
					pickActivity.getFirstGreetingId());
			editor.apply();
		}
		pickActivity.refreshGreetings();
		Toast.makeText(pickActivity.getApplicationContext(),
				R.string.phone_strings_ans_mach_greeting_toast_greeting_deleted_txt,
				Toast.LENGTH_SHORT).show();
	}
}
