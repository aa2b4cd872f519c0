/*
 * Handles a click on a greeting in AmIncallGreetings with two passes over the entries after
 * fixedCount. The first pass finds the clicked entry and refuses the click when its message id is
 * in the preset range. The second pass checks only the clicked entry, unchecks the others and
 * saves its id as key_am_greetings.
 */
package com.example.phoneMgr;

import android.content.SharedPreferences;
import android.preference.Preference;
import android.util.Log;

class IncallGreetingClickListener implements Preference.OnPreferenceClickListener {
	
	final AmIncallGreetings greetingsActivity;

	IncallGreetingClickListener(AmIncallGreetings greetingsActivity) {
		this.greetingsActivity = greetingsActivity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		String[] presetFiles=greetingsActivity.context.getResources().getStringArray(R.array.preset_greeting_filename_list);
		
		// A click on a preset greeting is not handled here
		for (int i = greetingsActivity.fixedCount; i < greetingsActivity.prefScreen.getPreferenceCount(); i++) {
			CheckablePreference pref = (CheckablePreference) greetingsActivity.prefScreen.getPreference(i);
			Log.i("AmIncallGreetings","onPreferenceClick,pref.getMessageId():"+pref.getMessageId());
			if (preference == pref) {
				// Ids from 2 up to the number of preset filenames are refused. With 5 preset
				// names, id 3 returns false and leaves the selection unchanged, while id 1 or id 6
				// breaks out of the loop and goes on to the second pass.
				if (pref.getMessageId() > presetFiles.length || pref.getMessageId() <= 1 ) {
					break;
				}
				Log.i("AmIncallGreetings","onPreferenceClick,click predefined msg:"+pref.getMessageId());
				Log.i("AmIncallGreetings","onPreferenceClick,app.vip"+((MyApp)greetingsActivity.context.getApplicationContext()).trialStatus);
				return false;
			}
		}
		
		// The clicked greeting becomes checked; others with isChecked() true are unchecked.
		for (int i = greetingsActivity.fixedCount; i < greetingsActivity.prefScreen.getPreferenceCount(); i++) {

			CheckablePreference pref = (CheckablePreference) greetingsActivity.prefScreen.getPreference(i);
			if (preference != pref) {
				if (pref.isChecked()) {
					pref.setChecked(false);
				}
				continue;
			}
			pref.setChecked(true);

			// Remember the selected greeting.
			SharedPreferences.Editor editor = greetingsActivity.prefs.edit();

			editor.putInt("key_am_greetings",
					pref.getMessageId());
			editor.apply();
		}
		return true;
	}
}
