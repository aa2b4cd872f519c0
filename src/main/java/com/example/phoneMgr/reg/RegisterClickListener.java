/*
 * Register button handler on the login screen: it logs the click and opens RegActivity through
 * LoginActivity.openRegister.
 */
package com.example.phoneMgr.reg;

import android.util.Log;
import android.view.View;

class RegisterClickListener implements View.OnClickListener{

	final LoginActivity activity;
	RegisterClickListener(LoginActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		 Log.d(activity.getPackageCodePath(),"click to reg!");
		 activity.openRegister();
	}
}
