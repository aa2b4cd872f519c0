/*
 * Logs each new value of the answering-machine checkbox preference and always returns true, so
 * every change is accepted.
 */
package com.example.phoneMgr;

import android.preference.Preference;
import android.util.Log;

class AmCheckBoxChangeListener implements Preference.OnPreferenceChangeListener {
	
	AmCheckBoxChangeListener(SettingActivity settingActivity) {
		this.settingActivity = settingActivity;
	}
	
	final SettingActivity settingActivity;

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue)
	{
		Log.i("SettingActivity","开启答录机checkbox改变的值为" + newValue);
		
		
		return true;
	}

}
