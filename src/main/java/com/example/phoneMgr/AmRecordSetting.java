/*
 * Builds the call recording settings screen from am_record_setting and attaches listeners to five
 * of its preferences by key. Four checkboxes get both a change and a click listener, and the
 * record time gets only a change listener.
 */
package com.example.phoneMgr;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Call recording settings, kept in the default preferences where the answering machine reads them.
 */
public class AmRecordSetting extends PreferenceActivity {
    Context context = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The preferences must be added before findPreference, which returns null for a key that
        // is not on the screen.
        addPreferencesFromResource(R.xml.am_record_setting);
        // The shown click listeners for these checkboxes only return true.
        findPreference("CheckBox_am_apq").setOnPreferenceChangeListener(new AmApqChangeListener(this));
        findPreference("CheckBox_am_apq").setOnPreferenceClickListener(new AmApqClickListener(this));
        findPreference("CheckBox_am_record_all").setOnPreferenceChangeListener(new AmAllRecordChangeListener(this));
        findPreference("CheckBox_am_record_all").setOnPreferenceClickListener(new AmAllRecordClickListener(this));
        findPreference("CheckBox_am_dual_record").setOnPreferenceChangeListener(new AmDualRecordChangeListener(this));
        findPreference("CheckBox_am_dual_record").setOnPreferenceClickListener(new AmDualRecordClickListener(this));
        findPreference("CheckBox_am_enable_speaker").setOnPreferenceChangeListener(new AmEnableSpeakerChangeListener(this));
        findPreference("CheckBox_am_enable_speaker").setOnPreferenceClickListener(new AmEnableSpeakerClickListener(this));
        // CallAnswerMachine.refreshSettings later parses this value as whole seconds with
        // Integer.parseInt.
        findPreference("key_am_record_time").setOnPreferenceChangeListener(new AmRecordTimeChangeListener(this));
    }
}
