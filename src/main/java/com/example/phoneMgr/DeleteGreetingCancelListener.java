/*
 * Keeps a reference to the greetings settings screen but changes none of its state when clicked,
 * so cancelling leaves greetings and preferences as they were.
 */
package com.example.phoneMgr;

import android.content.DialogInterface;

/** Dialog button that only dismisses the dialog. */
class DeleteGreetingCancelListener implements DialogInterface.OnClickListener {
	
	DeleteGreetingCancelListener(AmGreetingsSetting amgreetingssetting) {
		setting = amgreetingssetting;
	}

    public void onClick(DialogInterface dialoginterface, int i) {
    	
    }
    
	final AmGreetingsSetting setting;
}
