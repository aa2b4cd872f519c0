/*
 * On confirm, pauses the owner's rows, deletes every voicemail and shows a toast only when the
 * result is 1. The list is reloaded whatever the result.
 */
package com.example.phoneMgr;

import android.content.DialogInterface;

class DeleteAllMessagesListener implements DialogInterface.OnClickListener {

	final AmIncomingMessageSetting owner;

	DeleteAllMessagesListener(AmIncomingMessageSetting p) {
		owner = p;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.pausePreferences();
		switch (owner.messageManager.deleteAllVoicemails()) {
			case 1:
				owner.showDeletedToast();
				break;
			case -1:
			case 0:
			default:
				break;
		}
		owner.refreshMessages();
	}
}
