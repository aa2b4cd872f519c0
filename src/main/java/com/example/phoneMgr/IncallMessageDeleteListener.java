/*
 * Deletes the selected in-call message by id and file path, shows a toast when the manager returns
 * 1, then refreshes the list.
 */
package com.example.phoneMgr;

import android.content.DialogInterface;
import android.util.Log;

class IncallMessageDeleteListener implements DialogInterface.OnClickListener {
	
	final AmIncallMessageSetting setting;

	IncallMessageDeleteListener(AmIncallMessageSetting setting) {
		this.setting = setting;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		setting.pausePreferences();
		// selectedPosition is offset by 2 to index messages, so position 4 maps to messages[2];
		// selectedPosition must therefore be at least 2.
		String filePath = setting.messages[(setting.selectedPosition - 2)].filePath;
		int id = setting.messages[(setting.selectedPosition - 2)].id;
		Log.i(AmIncallMessageSetting.TAG, "delete message"+id);
		if (1 == setting.messageManager.deleteIncallMsgById(id,filePath)) {
			setting.showDeleteToast();
		}

		setting.refreshMessages();
	}
}
