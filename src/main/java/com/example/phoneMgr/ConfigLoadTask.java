/*
 * Runs the splash screen's initialisation off the UI thread and then moves on to the next screen.
 * The background step calls initAm and then sleeps for whatever remains of 1.8 seconds. On
 * completion the UI thread starts the next activity by class name, finishes the splash and applies
 * a fade transition.
 */
package com.example.phoneMgr;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;


class ConfigLoadTask extends AsyncTask<Void, Void, Integer> {
	
	ConfigLoadTask (SplashActivity splashActivity)
	{
		this.splashActivity = splashActivity;
	}
	
	final SplashActivity splashActivity;

	protected Integer runSplashTask(Void... params) 
	 {
		Log.i(splashActivity.logTag, "doInBackground");
		long start = System.currentTimeMillis();
		int resultInt = splashActivity.initAm();
		long duration = System.currentTimeMillis() - start;
		// keep the splash screen visible for at least 1.8 seconds
		if (duration < 1800L) 
		{
			try 
			{
				// Example: if initAm takes 500 ms the thread sleeps 1300 ms, and if it takes 2000
				// ms there is no sleep. An interrupt only prints the trace, and the same result is
				// returned.
				Thread.sleep(1800L - duration);
			} 
			catch (InterruptedException e) 
			{
				e.printStackTrace();
			}
		}
	   return resultInt;
	 }

	@Override
	protected Integer doInBackground(Void... params) {
		return runSplashTask(params);
	}
	
	protected void openNextScreen(Integer runtimeResult) {
		Log.i(splashActivity.logTag, "onPostExecute:go to R.string.splash_out_activity:"
				 				+ splashActivity.getString(R.string.splash_out_activity)
				 				+ "time:" + System.currentTimeMillis());
		Intent myIntent = new Intent();
		// The activity class name comes from string resources: the trial-expiry screen when this
		// clock check holds, otherwise the regular post-splash screen.
		if( System.currentTimeMillis() >= Long.MAX_VALUE )
		{
			myIntent.setClassName(splashActivity,
					splashActivity.getString(R.string.trial_expire_activity));
		}else{
			myIntent.setClassName(splashActivity,
					splashActivity.getString(R.string.splash_out_activity));
		}
 
		splashActivity.startActivity(myIntent);
		splashActivity.finish();
		
		// Called after startActivity and finish, so the fade animations apply to the switch to the
		// new screen.
		splashActivity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	@Override
	protected void onPostExecute(Integer result) {
		openNextScreen(result);
	}
}
