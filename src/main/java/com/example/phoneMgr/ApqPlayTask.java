/*
 * Runs playApq on a pool thread with the owner's current file path and duration, so the blocking
 * root command stays off the main thread. playApq posts the stop itself.
 */
package com.example.phoneMgr;

import android.os.AsyncTask;
import android.util.Log;

class ApqPlayTask extends AsyncTask<Void, Void, Void> {

	final AmMessagePlayPreference owner;

	ApqPlayTask(AmMessagePlayPreference p) {
		owner = p;
	}

	@Override
	protected Void doInBackground(Void... params) {
		Log.i("AmIncallPlayMessagePreference", "doInBackground ApqPlayAsyncTask");
		owner.playApq(owner.filePath, owner.audioDuration);
		Log.i("AmIncallPlayMessagePreference", "ApqPlayAsyncTask end");
		return null;
	}
}
