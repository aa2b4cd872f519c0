/*
 * Validates a new record-time preference value before it is stored. Values that do not parse as a
 * long are rejected silently, and values above 9999 are rejected with a toast.
 */
package com.example.phoneMgr;

import android.preference.Preference;
import android.util.Log;
import android.widget.Toast;

class AmRecordTimeChangeListener implements Preference.OnPreferenceChangeListener {
    final AmRecordSetting owner;

    AmRecordTimeChangeListener(AmRecordSetting setting) {
        this.owner = setting;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        Log.i("AmRecordSetting", "AmEditTextRecordTime改变的值为" + newValue);
        try {
            // Example: "120" is accepted, "10000" exceeds 9999 and shows the toast, "abc" throws
            // and is rejected. Negative numbers such as "-5" pass this check.
            if (Long.parseLong(newValue.toString()) > 9999L) {
                Toast.makeText(this.owner.context, this.owner.getString(R.string.am_toast_reocrd_time_too_high), Toast.LENGTH_LONG).show();
                return false;
            }
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }
}
