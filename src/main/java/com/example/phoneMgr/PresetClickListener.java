/*
 * Handles a click on a greeting row in the settings list. Preset greetings whose message ids run
 * from 2 up to the number of preset files are blocked with a toast unless the app's trialStatus is
 * "true". Otherwise the clicked row is checked, its id is saved under key_am_greetings, and every
 * other checked row is unchecked. Both loops assume that each preference from fixedPreferenceCount
 * onward is a GreetingPreference.
 */
package com.example.phoneMgr;

import android.content.SharedPreferences;
import android.preference.Preference;
import android.util.Log;
import android.widget.Toast;

class PresetClickListener implements
        Preference.OnPreferenceClickListener {

    final AmGreetingsSetting owner;
    PresetClickListener(AmGreetingsSetting owner){
        this.owner = owner;
    }
    @Override
    public boolean onPreferenceClick(Preference preference) {

        // Find the clicked greeting and check whether it is a preset one
        // that requires VIP

        String[] presetFiles = owner.activity.getResources().getStringArray(R.array.preset_greeting_filename_list);

        for ( int i = owner.fixedPreferenceCount ;
              i < owner.greetingsGroup.getPreferenceCount();i++ ) {

            GreetingPreference pref = (GreetingPreference) owner.greetingsGroup
                    .getPreference( i );

            Log.i("AmGreetingsSetting" , "onPreferenceClick,pref.getMessageId():" + pref.getMessageId());
            if( preference != pref ){
                continue;
            }
            // With four preset files, ids 2, 3 and 4 require the status, while id 1 and any id
            // above 4 never do. Since presets are stored with ids i + 1, id 1 is the first preset
            // entry.
            if( pref.getMessageId() <= presetFiles.length && pref.getMessageId() >1) {
                Log.i("AmGreetingsSetting", "onPreferenceClick,click predefined msg:" + pref.getMessageId());
                MyApp app = (MyApp) owner.activity.getApplicationContext();
                Log.i("AmGreetingsSetting" , "onPreferenceClick,app.vip" + app.trialStatus);

                // VIP 用户判断
                if (!"true".equals(app.trialStatus) ) {
                    Log.i("AmGreetingsSetting", "alert msg to user need vip to user leavemsg");
                    Toast.makeText(owner.activity, "需要升级VIP用户才能使用", Toast.LENGTH_LONG).show();
                    // Returning true consumes the click, so the selection and the saved preference
                    // stay unchanged.
                    return true;
                }
            }
            // Only the clicked row needs the check, so the search ends once it is found.
            break;
        }

        // Walk through the list of greetings, check the selected one and
        // uncheck the others
        for ( int i = owner.fixedPreferenceCount ;
              i < owner.greetingsGroup.getPreferenceCount();i++ ) {

            GreetingPreference pref = (GreetingPreference) owner.greetingsGroup
                    .getPreference( i );

            if( preference == pref ) {

                pref.setChecked( true );
                SharedPreferences.Editor prefEdit = owner.prefs.edit();

                // apply commits the change in memory at once and writes it to disk asynchronously.
                prefEdit.putInt("key_am_greetings",pref.getMessageId() );
                prefEdit.apply();
            } else {
                // Only rows that are currently checked get unchecked, so the others receive no
                // setChecked call.
                if( pref.isChecked() ) {
                    pref.setChecked( false );
                }
            }

        }

        return true;
    }
}
