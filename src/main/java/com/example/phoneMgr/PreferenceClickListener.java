/*
 * Passes each preference click to the owner's handleItemClick and returns true to mark the click
 * as handled.
 */
package com.example.phoneMgr;

import android.preference.Preference;

class PreferenceClickListener implements Preference.OnPreferenceClickListener {

	final AmIncomingMessageSetting owner;

	PreferenceClickListener(AmIncomingMessageSetting p) {
		owner = p;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		owner.handleItemClick(preference);
		return true;
	}
}
