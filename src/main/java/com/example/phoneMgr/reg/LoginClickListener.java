/*
 * Sign-in button handler: it logs the click, tagged with the app's package code path, and runs
 * LoginActivity.attemptLogin.
 */
package com.example.phoneMgr.reg;

import android.util.Log;
import android.view.View;

class LoginClickListener implements View.OnClickListener{

	final LoginActivity activity;
	LoginClickListener(LoginActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		 Log.d(activity.getPackageCodePath(),"click to login!");
		 activity.attemptLogin();
	}
}
