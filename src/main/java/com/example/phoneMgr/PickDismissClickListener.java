/*
 * Dismiss button for an AmGreetingsSettingForPick dialog; it does nothing, so every greeting stays
 * unchanged.
 */
package com.example.phoneMgr;

import android.content.DialogInterface;

class PickDismissClickListener implements DialogInterface.OnClickListener {
	
	final AmGreetingsSettingForPick pickActivity;

	PickDismissClickListener(AmGreetingsSettingForPick pickActivity) {
		this.pickActivity = pickActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// do nothing
	}
}
