/*
 * Opens the AppConnect feedback screen when its preference is clicked. Any exception the SDK
 * throws is ignored, and the click is always reported as handled.
 */
package com.example.phoneMgr;

import android.preference.Preference;

import cn.waps.AppConnect;

class FeedbackClickListener implements Preference.OnPreferenceClickListener {
	
	FeedbackClickListener( SettingActivity settingActivity ) {
		this.settingActivity = settingActivity;
    }
	
	final SettingActivity settingActivity;
	
	@Override
	public boolean onPreferenceClick( Preference preference ) {
		try{
		AppConnect.getInstance( settingActivity.context  ).showFeedback( settingActivity.context );
		} catch (Exception e) {
		}
		
		return true;
	
	}
}
