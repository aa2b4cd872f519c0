/*
 * Checks network reachability in the background, stores the outcome in the helper's shared
 * networkOk flag and returns it. Cancellation clears the helper's syncTask reference, and no
 * result handler runs on the UI thread.
 */
package com.example.phoneMgr;

import android.os.AsyncTask;

import com.example.phoneMgr.reg.ServerClient;

public class VipVerifyTask extends AsyncTask<Void, Void, Boolean> {
	
	public VipVerifyTask(AmHelper amHelper) {
		this.manager = amHelper;
	}
	
	final AmHelper manager;
	
	protected Boolean verifyConnection(Void... params) 
	{
		
		System.out.println("UpdateVipDateTask doInBackground begin");
		ServerClient pd = new ServerClient();
		manager.networkOk = pd.checkNetworkStatus();
		if( !manager.networkOk )
		{
			return manager.networkOk;
		}
		
		return true;
		
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		return verifyConnection(params);
	}
	
	@Override
	protected void onCancelled() {
		manager.syncTask = null;
	}
	

}
