/*
 * Dismiss button for an AmIncallMessageSetting dialog; it does nothing, so the messages stay
 * untouched.
 */
package com.example.phoneMgr;

import android.content.DialogInterface;

class IncallMessageDismissListener implements DialogInterface.OnClickListener {
	
	final AmIncallMessageSetting setting;

	IncallMessageDismissListener(AmIncallMessageSetting setting) {
		this.setting = setting;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// do nothing
	}
}
