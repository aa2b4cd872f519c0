/*
 * Cancel button for the greeting disable dialog in AmGreetingsSettingForPick; it does nothing, so
 * the greeting and settings stay unchanged.
 */
package com.example.phoneMgr;

import android.content.DialogInterface;

class DisableCancelListener implements DialogInterface.OnClickListener {
	
	final AmGreetingsSettingForPick pickActivity;

	DisableCancelListener(AmGreetingsSettingForPick pickActivity) {
		this.pickActivity = pickActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// do nothing
	}
}
