/*
 * Makes the clicked greeting the only checked entry among those after the fixed preferences and
 * saves its message id under key_am_greetings.
 */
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

		// The scan starts at fixedPreferenceCount, so the leading fixed preferences are never cast
		// or unchecked. The method returns true even when the clicked preference is outside this
		// range and nothing is saved.
		for (int i = pickActivity.fixedPreferenceCount; i < pickActivity.greetingsGroup
				.getPreferenceCount(); i++) {
			GreetingPickPreference pref = (GreetingPickPreference) pickActivity.greetingsGroup
					.getPreference(i);
			if (preference != pref) {
				// Other greetings that are checked get unchecked; only the clicked one is
				// checked.
				if (pref.isChecked()) {
					pref.setChecked(false);
				}
				continue;
			}
			pref.setChecked(true);

			// Remember the selected greeting.
			SharedPreferences.Editor editor = pickActivity.prefs.edit();

			editor.putInt("key_am_greetings", pref.getMessageId());
			editor.apply();

		}
		return true;
	}

}
