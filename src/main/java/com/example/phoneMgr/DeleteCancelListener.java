/*
 * Cancel button for the greeting delete dialog in AmGreetingsSettingForPick; it does nothing, so
 * every greeting stays as it was.
 */
package com.example.phoneMgr;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
	
	final AmGreetingsSettingForPick pickActivity;

	DeleteCancelListener(AmGreetingsSettingForPick pickActivity) {
		this.pickActivity = pickActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// do nothing
	}
}
