/*
 * Cancel button for the delete dialog in AmIncallGreetings; it does nothing, so the greeting and
 * the selection stay untouched.
 */
package com.example.phoneMgr;

import android.content.DialogInterface;

class IncallDeleteCancelListener implements DialogInterface.OnClickListener {
	
	final AmIncallGreetings greetingsActivity;

	IncallDeleteCancelListener(AmIncallGreetings greetingsActivity) {
		this.greetingsActivity = greetingsActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// do nothing
	}
}
