/*
 * QQ login button handler: it logs the click and calls LoginActivity.initQq.
 */
package com.example.phoneMgr.reg;

import android.util.Log;
import android.view.View;

class QqLoginClickListener implements View.OnClickListener{

	final LoginActivity activity;
	QqLoginClickListener(LoginActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		 Log.d(activity.getPackageCodePath(),"click to login by qq!");
		 activity.initQq();
	}
}
