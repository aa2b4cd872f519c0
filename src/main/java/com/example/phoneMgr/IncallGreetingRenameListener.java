/*
 * Applies the name from the rename dialog's EditText to the greeting at longClickPosition in
 * AmIncallGreetings, refreshes the list and shows a toast for either outcome.
 */
package com.example.phoneMgr;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

class IncallGreetingRenameListener implements DialogInterface.OnClickListener {
	
	final AmIncallGreetings greetingsActivity;
	private final EditText nameEdit;

	IncallGreetingRenameListener(AmIncallGreetings greetingsActivity,
			EditText edit) {
		this.greetingsActivity = greetingsActivity;
		this.nameEdit = edit;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// More than 32 characters is rejected with a toast and nothing is stored. A name of 32
		// characters or fewer, including an empty one, is saved.
		if (nameEdit.getText().length() > 32) {
			Toast.makeText(greetingsActivity.getApplicationContext(),
					R.string.phone_strings_ans_mach_greeting_toast_name_too_long_txt,
					Toast.LENGTH_SHORT).show();
		} else {
			CheckablePreference pref = (CheckablePreference) greetingsActivity.prefScreen
					.getPreference(greetingsActivity.longClickPosition);
			greetingsActivity.updateGreetingName(pref.getMessageId(),
					String.valueOf(nameEdit.getText()));
			greetingsActivity.refreshGreetings();
			Toast.makeText(greetingsActivity.getApplicationContext(),
					R.string.phone_strings_ans_mach_greeting_toast_greeting_renamed_txt,
					Toast.LENGTH_SHORT).show();
		}
	}
}
