/*
 * A dialog button handler that takes no action of its own when pressed.
 */
package com.example.phoneMgr;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final AmIncomingMessageSetting owner;

	CancelDialogListener(AmIncomingMessageSetting p) {
		owner = p;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
