/*
 * Applies the name typed in the rename dialog to the long-pressed greeting. The text is
 * length-checked, saved through the settings screen, the list is refreshed and a toast confirms
 * the rename.
 */
package com.example.phoneMgr;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

class RenameGreetingListener implements DialogInterface.OnClickListener {
	
	RenameGreetingListener(AmGreetingsSetting amgreetingssetting, EditText edittext) {
		setting = amgreetingssetting;
		changeText = edittext;
	}

    public void onClick(DialogInterface dialoginterface, int i) {
    	// Names over 32 characters are refused with a toast and nothing is saved; exactly 32
    	// passes, and an empty name is accepted.
    	if(changeText.getText().length() > 32) {
            Toast.makeText(setting.getApplicationContext(), R.string.phone_strings_ans_mach_greeting_toast_name_too_long_txt, Toast.LENGTH_SHORT).show();
            return;
        }
        GreetingPreference p = (GreetingPreference) setting.greetingsGroup.getPreference(setting.longClickPosition);
        setting.updateGreetingName(p.getMessageId(), String.valueOf(changeText.getText()));
        setting.refreshGreetings();
        Toast.makeText(setting.getApplicationContext(), R.string.phone_strings_ans_mach_greeting_toast_greeting_renamed_txt, Toast.LENGTH_SHORT).show();
    }
    
	final AmGreetingsSetting setting;
	private final EditText changeText;
}
