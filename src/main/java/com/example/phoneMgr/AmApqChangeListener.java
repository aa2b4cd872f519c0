/*
 * Updates the application's apqMode flag when a preference toggles. Turning it on forces the mode
 * on, and turning it off hands the choice to AmHelper.isApqPhone().
 */
package com.example.phoneMgr;

import android.preference.Preference;
import android.util.Log;

class AmApqChangeListener implements Preference.OnPreferenceChangeListener {
    final AmRecordSetting owner;

    AmApqChangeListener(AmRecordSetting setting) {
        this.owner = setting;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        Log.i("AmRecordSetting", "开启AmCheckBoxApq改变的值为" + newValue);

        // apqMode lives on the MyApp application object, so the change is shared across the app.
        MyApp app = (MyApp) this.owner.context.getApplicationContext();

        if ((Boolean) newValue) {
            app.apqMode = true;
            return true;
        }

        // When switched off, fall back to the phone check
        app.apqMode = AmHelper.isApqPhone();

        return true;
    }
}
