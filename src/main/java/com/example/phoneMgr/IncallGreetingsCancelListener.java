/*
 * Cancel button for a greetings dialog in AmIncallGreetings; it does nothing and leaves every
 * greeting unchanged.
 */
package com.example.phoneMgr;

import android.content.DialogInterface;

class IncallGreetingsCancelListener implements DialogInterface.OnClickListener {
	
	final AmIncallGreetings greetingsActivity;

	IncallGreetingsCancelListener(AmIncallGreetings greetingsActivity) {
		this.greetingsActivity = greetingsActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// do nothing
	}
}
