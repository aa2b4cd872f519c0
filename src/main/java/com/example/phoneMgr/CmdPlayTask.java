/*
 * Runs playCmd on a pool thread so the blocking root command stays off the main thread. The stop
 * is not posted here; handleMessage already scheduled it.
 */
package com.example.phoneMgr;

import android.os.AsyncTask;
import android.util.Log;

class CmdPlayTask extends AsyncTask<Void, Void, Void> {

	final AmMessagePlayPreference owner;

	CmdPlayTask(AmMessagePlayPreference p) {
		owner = p;
	}

	@Override
	protected Void doInBackground(Void... params) {
		Log.i("AmIncallPlayMessagePreference", "doInBackground CmdPlayAsyncTask");
		//Play using cmd
		owner.playCmd(owner.filePath, owner.audioDuration);
		Log.i("AmIncallPlayMessagePreference", "CmdPlayAsyncTask end");
		return null;
	}
}
