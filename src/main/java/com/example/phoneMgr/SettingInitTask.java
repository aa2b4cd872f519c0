/*
 * Calls the settings screen's initSettings on whatever thread runs it, after logging entry.
 */
package com.example.phoneMgr;

import android.util.Log;

class SettingInitTask implements Runnable {

	SettingInitTask (SettingActivity settingActivity)
	{
		this.settingActivity = settingActivity;
	}
	
	final SettingActivity settingActivity;
	
	@Override
	public void run()
	{
		Log.i("SettingActivity", "run in");
		settingActivity.initSettings();
	}
}
