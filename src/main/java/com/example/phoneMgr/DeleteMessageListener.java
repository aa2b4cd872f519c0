/*
 * On confirm, deletes the message at the owner's selectedIndex, as set by a long press, using its
 * id and path. A toast is shown when the result is 1, and the list is reloaded either way.
 */
package com.example.phoneMgr;

import android.content.DialogInterface;
import android.util.Log;

class DeleteMessageListener implements DialogInterface.OnClickListener {

	final AmIncomingMessageSetting owner;

	DeleteMessageListener(AmIncomingMessageSetting p) {
		owner = p;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.pausePreferences();
		// selectedIndex must still point into the messages array when the dialog is confirmed.
		String messageUri = owner.messages[owner.selectedIndex].path;
		int messageId = owner.messages[owner.selectedIndex].id;
		Log.i(AmIncomingMessageSetting.TAG, "delete message" + messageId);
		
		switch (owner.messageManager.deleteVoicemailById(messageId, messageUri)) {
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
