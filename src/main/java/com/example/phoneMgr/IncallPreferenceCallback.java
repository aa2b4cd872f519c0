package com.example.phoneMgr;

import android.preference.Preference;

/**
 * Icon callback that stops every other playing greeting and toggles the clicked one.
 */
class IncallPreferenceCallback implements PreferenceIconClickListener {
	
	final AmIncallGreetings greetingsActivity;

	IncallPreferenceCallback(AmIncallGreetings greetingsActivity) {
		this.greetingsActivity = greetingsActivity;
	}

	@Override
	public void onPreferenceIconClick(Preference preference) {
		// Stop every other playing greeting, then toggle the clicked one.
		int idx = 0;

		// The scan starts at fixedCount; the clicked entry's index is kept for the final toggle.
		for (int i = greetingsActivity.fixedCount; i < greetingsActivity.prefScreen.getPreferenceCount(); i++) {
			CheckablePreference pref = (CheckablePreference) greetingsActivity.prefScreen.getPreference(i);
			if (preference != pref) {
				if (pref.isPlaying())
					pref.togglePlay();
				continue;
			} else {
				// Only the clicked entry sets idx; others are stopped inside the loop.
				idx = i;
			}
		}
		((CheckablePreference) greetingsActivity.prefScreen.getPreference(idx))
				.togglePlay();
	}
}
