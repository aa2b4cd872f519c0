/*
 * Sends one named user action to the server through ServerClient on a background thread. The user
 * id is the app's stored email, read when the task is built rather than when it runs.
 */
package com.example.phoneMgr;

import android.os.AsyncTask;
import android.util.Log;

import com.example.phoneMgr.reg.ServerClient;

class UserActionTask extends AsyncTask<Void, Void, Void> {
	
	public UserActionTask(AmHelper amHelper, String  action)
	{
		this.action = action;
		this.userId = ((MyApp)AmHelper.appContext.getApplicationContext()).email;
		this.manager = amHelper;
	}
	
	final AmHelper manager;
	
	String action = "";
	String userId = "";
	
	protected Void sendUserAction(Void... params) {
		Log.i(AmHelper.logTag, "doInBackground UserActionAsyncTask");
		ServerClient client = new ServerClient();
		client.sendUserAction( userId, action );
		Log.i(AmHelper.logTag, "UserActionAsyncTask end");
		return null;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return sendUserAction(params);
	}
}
