/*
 * On confirm, pauses the setting's preferences and deletes every in-call message. It shows the
 * toast only when the manager returns 1, then refreshes the list.
 */
package com.example.phoneMgr;

import android.content.DialogInterface;

class IncallMessageClearListener implements DialogInterface.OnClickListener {
	
	final AmIncallMessageSetting setting;

	IncallMessageClearListener(AmIncallMessageSetting setting) {
		this.setting = setting;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		setting.pausePreferences();
		if (1 == setting.messageManager.deleteAllIncallMsgs()) {
			setting.showDeleteToast();
		}
		setting.refreshMessages();
	}
}
