/*
 * Callback for a tap on a row's icon, given the tapped preference.
 */
package com.example.phoneMgr;

import android.preference.Preference;

interface PreferenceIconClickListener {

	public abstract void onPreferenceIconClick(Preference preference);

}
