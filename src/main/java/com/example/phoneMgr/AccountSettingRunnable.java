/*
 * Logs on entry, then calls the activity's init() on whichever thread runs this Runnable.
 */
package com.example.phoneMgr;

import android.util.Log;

class AccountSettingRunnable implements Runnable {

	final AccountSettingActivity activity;

	AccountSettingRunnable(AccountSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Log.i("AccountSettingActivity", "run in");
		activity.init();
	}

}
