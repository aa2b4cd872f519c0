/*
 * Confirm-button handler for the VIP upgrade result dialog. A click dismisses the dialog and does
 * nothing else.
 */
package com.example.phoneMgr;

import android.content.DialogInterface;

class VipUpdateDismissListener implements DialogInterface.OnClickListener {
	
	VipUpdateDismissListener(VipDateUpdateTask vipDateUpdateTask) {
		this.task = vipDateUpdateTask;
	}
	
	final VipDateUpdateTask task;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
