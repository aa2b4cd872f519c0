/*
 * No-op click handler for the greetings screen's dialogs. The settings reference is stored, but
 * onClick does not read it.
 */
package com.example.phoneMgr;

import android.content.DialogInterface;

/** Dialog button that only dismisses the dialog. */
class EmptyDialogListener implements DialogInterface.OnClickListener {
	
	EmptyDialogListener(AmGreetingsSetting amgreetingssetting) {
		setting = amgreetingssetting;
	}

    public void onClick(DialogInterface dialoginterface, int i) {
		
    }
    
	final AmGreetingsSetting setting;
}
