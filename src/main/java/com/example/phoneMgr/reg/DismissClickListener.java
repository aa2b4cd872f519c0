/*
 * Dialog button handler that dismisses the dialog whose button was clicked.
 */
package com.example.phoneMgr.reg;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener{
	final LoginActivity activity;
	DismissClickListener(LoginActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog,
			int which) {
		dialog.dismiss();
	}
}
