/*
 * Deletes the long-pressed greeting in AmIncallGreetings and turns the answering machine off. It
 * removes the file, sets key_am_greetings to -1 and key_am_enabled to false, and sets the system
 * setting answering_machine_enabled to 0. It then refreshes the list and shows a deletion toast.
 */
package com.example.phoneMgr;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.widget.Toast;

class IncallGreetingDisableListener implements DialogInterface.OnClickListener {
	
	final AmIncallGreetings greetingsActivity;

	IncallGreetingDisableListener(AmIncallGreetings greetingsActivity) {
		this.greetingsActivity = greetingsActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		CheckablePreference pref = (CheckablePreference) greetingsActivity.prefScreen
				.getPreference(greetingsActivity.longClickPosition);
		// The file is deleted before the settings change, and the refresh runs only after both
		// updates.
		greetingsActivity.deleteGreetingFile(pref.getMessageId());
		SharedPreferences.Editor editor = greetingsActivity.prefs.edit();

		// No greeting is selected any more and the answering machine is off
		editor.putInt("key_am_greetings", -1);
		editor.putBoolean("key_am_enabled", false);
		editor.apply();

		Settings.System.putInt(greetingsActivity.getApplicationContext()
				.getContentResolver(),
				"answering_machine_enabled", 0);

		greetingsActivity.refreshGreetings();
		Toast.makeText(greetingsActivity.getApplicationContext(),
				R.string.phone_strings_ans_mach_greeting_toast_greeting_deleted_txt,
				Toast.LENGTH_SHORT).show();
	}
}
