/*
 * Deletes the long-pressed greeting and turns the answering machine off. The entry's file is
 * removed, key_am_greetings becomes -1, key_am_enabled becomes false and the system setting
 * answering_machine_enabled is set to 0. The list is then refreshed and a deletion toast is shown.
 */
package com.example.phoneMgr;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.widget.Toast;

class GreetingDisableConfirmListener implements DialogInterface.OnClickListener {
	
	final AmGreetingsSettingForPick pickActivity;

	GreetingDisableConfirmListener(AmGreetingsSettingForPick pickActivity) {
		this.pickActivity = pickActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		GreetingPickPreference pref = (GreetingPickPreference) pickActivity.greetingsGroup
				.getPreference(pickActivity.longClickPosition);
		pickActivity.deleteGreetingFile(pref.getMessageId());
		SharedPreferences.Editor editor = pickActivity.prefs.edit();

		// No greeting is selected any more and the answering machine is off
		editor.putInt("key_am_greetings", -1);
		editor.putBoolean("key_am_enabled", false);		
		editor.apply();

		// Both the app preference and the system setting are written, so readers of either one see
		// the machine switched off.
		Settings.System.putInt(pickActivity.getApplicationContext()
				.getContentResolver(),
				"answering_machine_enabled", 0);

		pickActivity.refreshGreetings();
		Toast.makeText(pickActivity.getApplicationContext(),
				R.string.phone_strings_ans_mach_greeting_toast_greeting_deleted_txt,
				Toast.LENGTH_SHORT).show();
	}
}
