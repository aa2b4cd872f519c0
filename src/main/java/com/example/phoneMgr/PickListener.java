/*
 * Callback invoked with the GreetingPickPreference row whose pick button was tapped.
 */
package com.example.phoneMgr;

import android.preference.Preference;

interface PickListener {
    public void onPickClicked(Preference pref);
}
