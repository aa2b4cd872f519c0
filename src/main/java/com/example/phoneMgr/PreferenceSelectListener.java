/*
 * Callback that receives the preference row the user selected; RadioSelectListener implements it.
 */
package com.example.phoneMgr;

import android.preference.Preference;

interface PreferenceSelectListener {
    public void onPreferenceSelected( Preference pref );
}
