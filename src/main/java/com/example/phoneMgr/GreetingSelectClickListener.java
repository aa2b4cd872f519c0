package com.example.phoneMgr;

import android.content.SharedPreferences;
import android.preference.Preference;

class GreetingSelectClickListener implements Preference.OnPreferenceClickListener {

	final AmGreetingsSettingForPick pickActivity;

	GreetingSelectClickListener(AmGreetingsSettingForPick pickActivity) {
		this.pickActivity = pickActivity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {

		// Only indices from fixedPreferenceCount on are cast to GreetingPickPreference.
		for (int i = pickActivity.fixedPreferenceCount; i < pickActivity.greetingsGroup
				.getPreferenceCount(); i++) {
			GreetingPickPreference pref = (GreetingPickPreference) pickActivity.greetingsGroup
					.getPreference(i);
			if (preference != pref) {
				// Other greetings where showInterstitialAd() is true lose keep-screen-on; only the
				// clicked one gains it.
				if (pref.showInterstitialAd()) {
					pref.setKeepScreenOn(false);
				}
				continue;
			}
			pref.setKeepScreenOn(true);

			// Remember the selected greeting.
			SharedPreferences.Editor editor = pickActivity.prefs.edit();

			// key_am_greetings is also rewritten by the delete and disable listeners.
			editor.putInt("key_am_greetings", pref.resetPlayerUi());
			editor.apply();

		}
		// True marks the click handled.
		return true;
	}

}
