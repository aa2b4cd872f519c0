/*
 * Cancel button for the disable dialog in AmIncallGreetings; it does nothing, so the greeting and
 * the settings stay untouched.
 */
package com.example.phoneMgr;

import android.content.DialogInterface;

class IncallDisableCancelListener implements DialogInterface.OnClickListener {
	
	final AmIncallGreetings greetingsActivity;

	IncallDisableCancelListener(AmIncallGreetings greetingsActivity) {
		this.greetingsActivity = greetingsActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// do nothing
	}
}
