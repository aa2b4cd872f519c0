/*
 * Base preference screen that, on phones, forces the speakerphone on while shown and puts back the
 * earlier state on pause. onResume saves the current speakerphone state in speakerWasOn before
 * applySpeaker(true) turns the speaker on. onPause restores that saved value unless the audio mode
 * is ringtone. Subclasses also get two helpers that read a clip's length in milliseconds,
 * returning 0 when the clip cannot be read, and the action bar's home button finishes the
 * activity.
 */
package com.example.phoneMgr;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.preference.PreferenceActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Common logic for setting activities.  Currently this class turns the speaker
 * on while the activity is shown and restores it on pause.
 */
public abstract class AnsweringMachineSettingActivity extends PreferenceActivity {
    /**
     * Overwritten in onResume on phones before onPause reads it. On tablets it is neither read nor
     * written.
     */
    private boolean speakerWasOn = true;
    /**
     * updateSpeakerIcon does nothing while this is null.
     */
    private MenuItem speakerMenuItem = null;
    String logTag = "AmMessageSetting";
    
    /**
     * The speaker and icon are changed only when AmHelper.isTablet() is false.
     */
    private void applySpeaker(boolean play) {
        // Each isTablet check in this class is preceded by constructing an AmHelper with this
        // activity.
        new AmHelper(this);
        if (!AmHelper.isTablet()) {
            turnOnSpeaker(play);
            updateSpeakerIcon(play);
        }
    }

    private void turnOnSpeaker(boolean play) {
        new AmHelper(this);
        if (!AmHelper.isTablet()) {
            Log.i("TAG", "turnOnSpeaker enable:" + play);
            ((AudioManager)getApplicationContext().
                    getSystemService(Context.AUDIO_SERVICE)).setSpeakerphoneOn(play);
        }
    }

    private void updateSpeakerIcon(boolean play) {
        new AmHelper(this);
        if (!AmHelper.isTablet() && speakerMenuItem != null) {
            Log.i("", "turnOnSpeakerIcon enable:" + play);
            Drawable drawable;
            if (play) {
                drawable = getResources().
                        getDrawable(R.drawable.answering_machine_speaker_is_on_icn);
                speakerMenuItem.setTitle(getString(R.string.playloud));
            } else {
                drawable = getResources().
                        getDrawable(R.drawable.answering_machine_speaker_is_off_icn);
                speakerMenuItem.setTitle(getString(R.string.playlow));
            }
            speakerMenuItem.setIcon(drawable);
        }
    }

    /**
     * If create returns null, getDuration throws; that is caught and logged, so the result stays
     * 0.
     */
    int getAudioDuration(int fileId) {
        MediaPlayer player = MediaPlayer.create(this, fileId);
        int result = 0;
        try {
            result = player.getDuration();
        } catch (Exception e) {
           Log.d(logTag, "Exception with Media Player" + e);
        }
        if (player != null) {
            player.release();
        }
        return result;
    }

    /**
     * Any failure in setDataSource, prepare or getDuration leaves the result at 0, and the player
     * is released in every case.
     */
    int getAudioDuration(String filePath) {
        MediaPlayer player = new MediaPlayer();
        int result = 0;
        try {
            player.setDataSource(filePath);
            player.prepare();
            result = player.getDuration();
        } catch (Exception e) {
           Log.d(logTag, "Exception with Media Player" + e);
        }
        player.release();
        return result;
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are added; returning true still lets the menu be shown.
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
        // The up arrow enabled in onResume arrives as android.R.id.home and simply finishes the
        // activity.
        case android.R.id.home:
            finish();
            break;
        default:
            result = super.onOptionsItemSelected(item);
            break;
        }
        return result;
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
        new AmHelper(this);
        if (!AmHelper.isTablet()) {
            AudioManager audioManager =
                    (AudioManager)getApplicationContext().
                    getSystemService(Context.AUDIO_SERVICE);
            // In ringtone mode the restore is skipped, so speaker routing is left alone while the
            // device rings.
            if (audioManager.getMode() != AudioManager.MODE_RINGTONE) {
                audioManager.setSpeakerphoneOn(speakerWasOn);
            }
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onPrepareOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();
        new AmHelper(this);
        if (!AmHelper.isTablet()) {
            AudioManager audioManager =
                    (AudioManager)getApplicationContext().
                    getSystemService(Context.AUDIO_SERVICE);
            // This must be read before applySpeaker(true); otherwise the saved value would always
            // be true.
            speakerWasOn = audioManager.isSpeakerphoneOn();
            applySpeaker(true);
        }
        //set "back" button
        ActionBar actionBar = getActionBar();
        // getActionBar returns null when the theme has no action bar.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }
}
