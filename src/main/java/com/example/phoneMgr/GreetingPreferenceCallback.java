package com.example.phoneMgr;

import android.preference.Preference;

/**
 * Icon-click handler that stops every other playing greeting and toggles the clicked one.
 */
class GreetingPreferenceCallback implements IconClickListener {
	
	final AmGreetingsSettingForPick pickActivity;


	GreetingPreferenceCallback(AmGreetingsSettingForPick pickActivity) {
		this.pickActivity = pickActivity;
	}

	@Override
	public void onIconClicked(Preference preference) {
		// Stop every other playing greeting, then toggle the clicked one.
		int idx = 0;

		// The scan starts at fixedPreferenceCount; the clicked entry's index is kept for the final
		// toggle.
		for (int i = pickActivity.fixedPreferenceCount; i < pickActivity.greetingsGroup
				.getPreferenceCount(); i++) {
			GreetingPickPreference pref = (GreetingPickPreference) pickActivity.greetingsGroup
					.getPreference(i);
			if (preference != pref) {
				if (pref.isPlaying())
					pref.togglePlayback();
				continue;
			} else {
				// Only the clicked entry sets idx; all others are stopped inside the loop.
				idx = i;
			}
		}
		((GreetingPickPreference) pickActivity.greetingsGroup.getPreference(idx))
				.togglePlayback();
	}
}
