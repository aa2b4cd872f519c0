/*
 * Applies the name from the rename dialog's EditText to the long-pressed greeting in
 * AmGreetingsSettingForPick, refreshes the list and shows a toast for either outcome.
 */
package com.example.phoneMgr;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

class GreetingRenameClickListener implements DialogInterface.OnClickListener {
	
	final AmGreetingsSettingForPick pickActivity;
	private final EditText nameEdit;

	GreetingRenameClickListener(AmGreetingsSettingForPick pickActivity,
			EditText edit) {
		this.pickActivity = pickActivity;
		this.nameEdit = edit;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A name longer than 32 characters is rejected with a toast and nothing is stored. Exactly
		// 32 characters is accepted, and so is an empty name.
		if (nameEdit.getText().length() > 32) {
			Toast.makeText(pickActivity.getApplicationContext(),
					R.string.phone_strings_ans_mach_greeting_toast_name_too_long_txt,
					Toast.LENGTH_SHORT).show();
		} else {
			GreetingPickPreference pref = (GreetingPickPreference) pickActivity.greetingsGroup
					.getPreference(pickActivity.longClickPosition);
			pickActivity.updateGreetingName(pref.getMessageId(),
					String.valueOf(nameEdit.getText()));
			pickActivity.refreshGreetings();
			Toast.makeText(pickActivity.getApplicationContext(),
					R.string.phone_strings_ans_mach_greeting_toast_greeting_renamed_txt,
					Toast.LENGTH_SHORT).show();
		}
	}
}
