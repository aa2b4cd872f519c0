/*
 * Confirm-button handler for the VIP date fetch dialog. A click dismisses the dialog and does
 * nothing else.
 */
package com.example.phoneMgr;

import android.content.DialogInterface;

class VipFetchDismissListener implements DialogInterface.OnClickListener {
	
	VipFetchDismissListener(VipDateFetchTask vipDateFetchTask) {
		this.task = vipDateFetchTask;
	}
	
	final VipDateFetchTask task;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
