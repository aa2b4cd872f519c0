package com.example.phoneMgr;

import android.preference.Preference;

/**
 * Icon-click handler that clears the checked state across the greeting entries.
 */
class GreetingPreferenceCallback implements IconClickListener {
	
	final AmGreetingsSettingForPick pickActivity;


	GreetingPreferenceCallback(AmGreetingsSettingForPick pickActivity) {
		this.pickActivity = pickActivity;
	}

	@Override
	public void onIconClicked(Preference preference) {
		// Uncheck every other checked greeting, then the clicked one.
		int idx = 0;

		// The scan starts at fixedPreferenceCount; the clicked entry's index is kept for the final
		// uncheck.
		for (int i = pickActivity.fixedPreferenceCount; i < pickActivity.greetingsGroup
				.getPreferenceCount(); i++) {
			GreetingPickPreference pref = (GreetingPickPreference) pickActivity.greetingsGroup
					.getPreference(i);
			if (preference != pref) {
				if (pref.isChecked())
					pref.uncheck();
				continue;
			} else {
				// Only the clicked entry sets idx; all others are unchecked inside the loop.
				idx = i;
			}
		}
		((GreetingPickPreference) pickActivity.greetingsGroup.getPreference(idx))
				.uncheck();
	}
}
