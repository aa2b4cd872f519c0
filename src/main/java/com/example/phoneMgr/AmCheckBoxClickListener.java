/*
 * On a click of the answering-machine checkbox, turns the feature back off for a user who is not a
 * VIP and holds fewer coins than one VIP_JINBI_COST. It disables the preference, unchecks the box
 * and shows a low-balance toast.
 */
package com.example.phoneMgr;

import android.preference.Preference;
import android.util.Log;
import android.widget.Toast;

class AmCheckBoxClickListener implements Preference.OnPreferenceClickListener {
	
	AmCheckBoxClickListener(SettingActivity settingActivity)
	{
		this.settingActivity = settingActivity;
	}
	
	final SettingActivity settingActivity;
	
	@Override
	public boolean onPreferenceClick(Preference preference) 
	{
		// Refreshes first so the balance compared below is current.
		settingActivity.amHelper.refreshLocalPoints();
		if(!settingActivity.amHelper.isNotFalseVip()){
			if(settingActivity.amHelper.getLocalJinbi() < AmHelper.VIP_JINBI_COST){
				
				CallAnswerMachine.disableAmPreference();
				Log.i("SettingActivity","disable AmCheckBox");
		    			    	
	    		settingActivity.amCheckBox.setChecked(false);
	    		Toast.makeText(settingActivity.context, settingActivity.getString(R.string.am_toast_account_low), Toast.LENGTH_LONG).show();
			}
		}

		return true;
	}
}
