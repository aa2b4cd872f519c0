package com.example.phoneMgr;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

/**
 * Confirms deleting the greeting at the long-pressed position.
 */
class IncallGreetingDeleteListener implements DialogInterface.OnClickListener {
	
	final AmIncallGreetings greetingsActivity;

	IncallGreetingDeleteListener(AmIncallGreetings greetingsActivity) {
		this.greetingsActivity = greetingsActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		CheckablePreference pref = (CheckablePreference) greetingsActivity.prefScreen
				.getPreference(greetingsActivity.longClickPosition);
		// The file is deleted first; isChecked() is read afterwards from the same preference.
		greetingsActivity.deleteGreetingFile(pref.getMessageId());
		if (pref.isChecked()) {
			// The deleted greeting was in use, so store another one instead
			SharedPreferences.Editor editor = greetingsActivity.prefs.edit();

			// getFirstGreetingId() is stored as the replacement value for key_am_greetings.
			editor.putInt("key_am_greetings",
					greetingsActivity.getFirstGreetingId());
			editor.apply();
		}
		// Refresh follows apply(), which updates the in-memory preferences at once.
		greetingsActivity.refreshGreetings();
		Toast.makeText(greetingsActivity.getApplicationContext(),
				R.string.phone_strings_ans_mach_greeting_toast_greeting_deleted_txt,
				Toast.LENGTH_SHORT).show();
	}
}
