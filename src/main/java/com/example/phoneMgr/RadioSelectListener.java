/*
 * Playback control for greeting rows. When a row is selected, any other row that is playing is
 * toggled first, and then the selected row's playback is toggled, so this listener leaves no other
 * row playing.
 */
package com.example.phoneMgr;

import android.preference.Preference;

//留言播放控制
class RadioSelectListener implements
        PreferenceSelectListener {
    final AmGreetingsSetting owner;
    RadioSelectListener(AmGreetingsSetting owner){
        this.owner = owner;
    }
    @Override
    public void onPreferenceSelected(Preference preference) {

        // Holds the position of the selected row, found during the loop, so its playback is
        // toggled only after the others are stopped.
        int selectedPos = 0 ;

        for ( int i = owner.fixedPreferenceCount ;
              i < owner.greetingsGroup.getPreferenceCount();i++ ) {

            GreetingPreference pref = (GreetingPreference) owner.greetingsGroup
                    .getPreference( i );

            if( preference == pref ) {
                selectedPos = i ;
            } else {
                if( pref.isPlaying() ) {
                    pref.togglePlayback();
                }
            }

        }
        GreetingPreference pref = (GreetingPreference)
        owner.greetingsGroup.getPreference( selectedPos );

        pref.togglePlayback();
    }
}
