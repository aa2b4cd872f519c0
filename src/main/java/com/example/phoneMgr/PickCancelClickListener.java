/*
 * Cancel button for an AmGreetingsSettingForPick dialog; it does nothing, so every greeting stays
 * unchanged.
 */
package com.example.phoneMgr;

import android.content.DialogInterface;

class PickCancelClickListener implements DialogInterface.OnClickListener {
	
	final AmGreetingsSettingForPick pickActivity;

	PickCancelClickListener(AmGreetingsSettingForPick pickActivity) {
		this.pickActivity = pickActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// do nothing
	}
}
