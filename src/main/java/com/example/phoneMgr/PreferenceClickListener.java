package com.example.phoneMgr;

import android.preference.Preference;

class PreferenceClickListener implements Preference.OnPreferenceClickListener {

	final AmIncomingMessageSetting owner;

	PreferenceClickListener(AmIncomingMessageSetting p) {
		owner = p;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		AmIncomingMessageSetting.handleItemClick(owner, preference);
		// Returning true marks the click as handled.
		return true;
	}
}
