/*
 * Callback that a GreetingPickPreference row calls with itself when its icon is tapped.
 */
package com.example.phoneMgr;

import android.preference.Preference;

interface IconClickListener {
    public void onIconClicked(Preference pref);
}
