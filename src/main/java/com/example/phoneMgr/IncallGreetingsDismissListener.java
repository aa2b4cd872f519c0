/*
 * Dismiss button for a greetings dialog in AmIncallGreetings; it does nothing and leaves every
 * greeting and setting unchanged.
 */
package com.example.phoneMgr;

import android.content.DialogInterface;

class IncallGreetingsDismissListener implements DialogInterface.OnClickListener {
	
	final AmIncallGreetings greetingsActivity;

	IncallGreetingsDismissListener(AmIncallGreetings greetingsActivity) {
		this.greetingsActivity = greetingsActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// do nothing
	}
}
