package com.example.phoneMgr;

import android.preference.Preference;

/**
 * Icon callback that clears the checked state across the greeting entries.
 */
class IncallPreferenceCallback implements PreferenceIconClickListener {
	
	final AmIncallGreetings greetingsActivity;

	IncallPreferenceCallback(AmIncallGreetings greetingsActivity) {
		this.greetingsActivity = greetingsActivity;
	}

	@Override
	public void onPreferenceSelected(Preference preference) {
		// Uncheck every other checked greeting, then the clicked one.
		int idx = 0;

		// The scan starts at fixedCount; the clicked entry's index is kept for the final uncheck.
		for (int i = greetingsActivity.fixedCount; i < greetingsActivity.prefScreen.getPreferenceCount(); i++) {
			CheckablePreference pref = (CheckablePreference) greetingsActivity.prefScreen.getPreference(i);
			if (preference != pref) {
				if (pref.isChecked())
					pref.uncheck();
				continue;
			} else {
				// Only the clicked entry sets idx; others are unchecked inside the loop.
				idx = i;
			}
		}
		((CheckablePreference) greetingsActivity.prefScreen.getPreference(idx))
				.uncheck();
	}
}
