/*
 * Confirms deletion of the long-pressed greeting. It removes that greeting's file, clears the
 * selected greeting, and turns the answering feature off in both the app preferences and the
 * system settings. It then reloads the list and shows a toast.
 */
package com.example.phoneMgr;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.widget.Toast;

class DeleteGreetingListener implements DialogInterface.OnClickListener {
	
	DeleteGreetingListener(AmGreetingsSetting amgreetingssetting) {
		setting = amgreetingssetting;
	}

    public void onClick(DialogInterface dialoginterface, int i) {
    	// longClickPosition must still index the long-pressed entry, and the item there must be a
    	// GreetingPreference or the cast throws.
    	GreetingPreference p = (GreetingPreference) setting.greetingsGroup.getPreference(setting.longClickPosition);
    	setting.deleteGreetingFile(p.getMessageId());
    	SharedPreferences.Editor editor = setting.prefs.edit();
        // The selection is reset to -1 and the enabled flag cleared no matter which greeting was
        // deleted.
        editor.putInt("key_am_greetings", -1);
        editor.putBoolean("key_am_enabled", false);
        editor.apply();
        Settings.System.putInt(setting.getApplicationContext().getContentResolver(), "answering_machine_enabled", 0);
        setting.refreshGreetings();
        Toast.makeText(setting.getApplicationContext(), R.string.phone_strings_ans_mach_greeting_toast_greeting_deleted_txt, Toast.LENGTH_SHORT).show();
    }
    
	final AmGreetingsSetting setting;
}
