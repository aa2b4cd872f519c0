/*
 * Shows one recorded message as a preference row with a play/stop icon, a date line, and a
 * duration that counts up while playing. Callers supply the audio through setAudioPath or
 * setAudioResource, and the labels through setDate and setDuration, before the row's view is
 * built. togglePlayback posts START_PLAY or STOP_PLAY to the handler, so audio focus, the player,
 * the icon and a one-second Timer are all driven from handleMessage. Completion, error and
 * focus-loss callbacks lead back into stop or onPlaybackComplete/onPlaybackError, which reset the
 * UI. release drops the player, handler, views and activity, so nothing else should be called
 * after it.
 */
package com.example.phoneMgr;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.preference.Preference;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.waps.AppConnect;

import java.io.IOException;
import java.util.Timer;

abstract public class AnsweringMachineMessagePreference extends Preference
        implements Handler.Callback, View.OnClickListener {
    protected Context context = null;

    /**
     * The handler is built with this object as its callback, so every message runs handleMessage
     * on the looper of the thread that constructed the preference; timer ticks are routed through
     * here for that reason.
     */
    protected Handler handler = new Handler(this);

    protected ImageView icon = null;
    protected MediaPlayer player = null;

    /**
     * Package-private so AudioFocusListener can read it. It is true only between a granted
     * START_PLAY and the next stop, completion or error.
     */
    boolean playing = false;
    private TextView durationView = null;
    protected String dateText = null;
    /**
     * Whole seconds, truncated by setDuration from milliseconds.
     */
    private long durationSeconds = 0;
    
    /**
     * Stored as well as passed to super, because onClick calls it directly.
     */
    private Preference.OnPreferenceClickListener clickListener = null;
    private Activity activity = null;
    /**
     * Seconds shown as elapsed during playback. It starts at 0 on each START_PLAY and never passes
     * durationSeconds.
     */
    private int elaspedDurationSeconds = 0;

    /**
     * Created lazily on START_PLAY. It is nulled after cancel because a cancelled Timer cannot be
     * scheduled again, so the next start builds a new one.
     */
    private Timer timer = null;

    /*audio focus change listener*/
    private AudioManager audioManager = null;
    boolean pending = false;
    /**
     * The same listener instance goes to requestAudioFocus and every abandonAudioFocus call, so
     * that abandoning matches the earlier request.
     */
    private AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioFocusListener(this);

    /**
     * Message codes for handleMessage; PLAY_TIME_TICK is also posted from PlaybackTimerTask.
     */
    protected static final int START_PLAY = 4097;
    protected static final int STOP_PLAY = 4098;
    protected static final int PLAY_TIME_TICK = 4099;

    public AnsweringMachineMessagePreference(Context context, Activity activity) {
        super(context);
        this.context = context;
        this.activity = activity;
        initialize();
    }

    
    /**
     * Draws an int from 0 to 9 and shows the pop ad only when it is divisible by 4, that is for 0,
     * 4 or 8, which is three draws in ten. Exceptions from the ad library are printed and ignored.
     */
    private void showInterstitialAd() {
        int randombum = (int) (Math.random()*10);
        Log.i("AmMessagePreference", "randombum=" + randombum + " randombum % 4=" + (randombum % 3));

        if ((randombum % 4) == 0) {
            try {
                AppConnect.getInstance(activity).showPopAd(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets or clears FLAG_KEEP_SCREEN_ON on the activity's window. It needs a non-null activity,
     * so it cannot run after release.
     */
    private void setKeepScreenOn(boolean keepScreenOn){
        final Window window = activity.getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        if (keepScreenOn) {
            winParams.flags |= android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        } else {
            winParams.flags &= ~android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        }
        window.setAttributes(winParams);
    }

    /**
     * Example: 125 gives 2 and 5, so "02:05". Minutes never roll into hours, so 3725 gives
     * "62:05".
     */
    private String formatDuration(long durationSeconds) {
        final long minutes = durationSeconds/60;
        final long seconds = durationSeconds%60;
        return String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * Relies on icon and durationView having been bound by getView. It shows the total duration
     * again, not the elapsed time.
     */
    private void resetPlayerUi() {
        icon.setImageResource(R.drawable.answering_machine_message_play_icn);
        icon.setContentDescription(context.getResources().getString(R.string.phone_strings_ans_mach_talkback_play_txt));
        durationView.setText(formatDuration(durationSeconds));
        setKeepScreenOn(false);
        elaspedDurationSeconds = 0;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

    }

    private void stopPlayback(){
        if (player != null) {
            // After stop, MediaPlayer must be prepared again before it can start, so the next
            // START_PLAY can play. If prepare fails, reset returns the player to idle instead.
            player.stop();
            try {
                player.prepare();
            } catch (IOException | IllegalStateException e) {
                player.reset();
            }
            playing = false;
            activity.setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
        }
        // Focus is abandoned even when there is no player.
        audioManager.abandonAudioFocus(afChangeListener);
    }
    
    /**
     * Takes milliseconds. Integer division truncates, so 4999 becomes 4.
     */
    protected void setDuration(long duration) {
        durationSeconds = duration/1000;
    }

    public void release() {
        setKeepScreenOn(false);
        if (player != null) {
            // The listeners are cleared before reset and release so that no completion or error
            // callback reaches this half-torn-down object.
            player.setOnCompletionListener(null);
            player.setOnErrorListener(null);
            player.reset();
            player.release();
            player = null;
        }
        if (handler != null) {
            handler.removeMessages(START_PLAY);
            handler.removeMessages(STOP_PLAY);
            handler.removeMessages(PLAY_TIME_TICK);
            handler = null;
        }
        elaspedDurationSeconds = 0;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (icon != null) {
            icon.setImageDrawable(null);
            icon = null;
        }
        dateText = null;
        durationView = null;
        durationSeconds = 0;
        activity = null;
        context = null;
    }

    public void setAudioResource(int resId) {
        Log.i("AmMessagePreference", "setAudioSource in, fileid:" + resId);
        // MediaPlayer.create returns an already prepared player, or null on failure; in that case
        // no listeners are attached and START_PLAY plays nothing.
        player = MediaPlayer.create(context, resId);

        if (player != null) {
            player.setOnCompletionListener(new StopOnCompletionListener(this)); 
            player.setOnErrorListener(new StopOnErrorListener(this));
        }
    }
    
    public void setDate(long date) {
        // A range whose start and end are equal formats as a single date and time.
        dateText = DateUtils.formatDateRange(context, date, date, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE);
    }
    public void setAudioPath(String filePath) {
        Log.i("AmMessagePreference", "setAudioSource in, filepath:" + filePath);
        // A null or empty path falls back to the bundled tone resource.
        if (filePath == null || "".equals(filePath)) {
            player = MediaPlayer.create(context, R.raw.tone_for_leavemsg);
        } else {
            player = new MediaPlayer();
            try {
                player.setDataSource(filePath);
                // The stream type is set before prepare, as MediaPlayer requires. prepare runs
                // synchronously on the calling thread.
                player.setAudioStreamType (AudioManager.STREAM_MUSIC);
                player.prepare();
            } catch (Exception e) {
                Log.d("AmMessagePreference", "Exception with Media Player" + e + "filepath" + filePath);
                // The player is released and left null, so START_PLAY does not play.
                player.release();
                player = null;
                return;
            }
        }
        

        if (player != null) {
            player.setOnCompletionListener(new PlayerCompletionListener(this));
            player.setOnErrorListener(new PlayerErrorListener(this));
        }
    }
        
    /**
     * Common initialization.  Used only by constructor.
     */
    protected void initialize() {
        Log.i("AmMessagePreference", "init");
        // The layout must contain the duration, timeAndDate and icon ids that getView looks up.
        setLayoutResource(R.layout.answering_machine_message_preference);
        try {
            // Ad init failures are printed and swallowed so that construction still completes.
            AppConnect.getInstance(activity).initPopAd(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public boolean isPlaying() {
        return playing;
    }

    /**
     * The work is posted rather than done inline, so it runs in handleMessage on the handler's
     * thread.
     */
    public void togglePlayback(){
      if (playing) {
          handler.sendEmptyMessage(STOP_PLAY);
      } else {
          handler.sendEmptyMessage(START_PLAY);
      }
    }


    public void stop(){
        stopPlayback();
        resetPlayerUi();
    }

    /**
     * Drops queued start and stop requests but leaves PLAY_TIME_TICK messages in place.
     */
    public void cancelPendingMessages() {
        if (handler != null) {
            handler.removeMessages(START_PLAY);
            handler.removeMessages(STOP_PLAY);
        }
    }

    /**
     * Unlike stopPlayback, the player is not prepared again here. A later START_PLAY seeks to 0
     * and starts, which MediaPlayer allows from its playback-completed state.
     */
    protected void onPlaybackComplete() {
        audioManager.abandonAudioFocus(afChangeListener);
        playing = false;
        activity.setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
        resetPlayerUi();
    }

    protected void onPlaybackError() {
        // An error arriving before any START_PLAY finds audioManager still null and does nothing.
        if (audioManager != null) {
            audioManager.abandonAudioFocus(afChangeListener);
            playing = false;
            activity.setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
            resetPlayerUi();
        }
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        View view = super.getView(convertView, parent);
        // The fields are rebound on every getView, so icon and durationView always refer to the
        // latest view.
        durationView = view.findViewById(R.id.duration);
        ((TextView) view.findViewById(R.id.timeAndDate)).setText(dateText);
        
        durationView.setText(formatDuration(durationSeconds));

        icon = view.findViewById(R.id.icon);
        if (icon != null) {
            icon.setOnClickListener(this);
            
            // The icon is chosen from the playing state, so a row rebuilt during playback still
            // shows stop.
            if (isPlaying()) {
                icon.setImageResource(R.drawable.answering_machine_message_stop_icn);
                icon.setContentDescription(context.getResources().getString(R.string.phone_strings_ans_mach_talkback_stop_txt));
            } else {
                icon.setImageResource(R.drawable.answering_machine_message_play_icn);
                icon.setContentDescription(context.getResources().getString(R.string.phone_strings_ans_mach_talkback_play_txt));
            }
        }

        // Clicks on the row and on the icon both go to onClick.
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case STOP_PLAY: {
            stop();
            return true;
        }
        case START_PLAY: {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            Log.i("AmMessagePreference", "AudioManager.STREAM_MUSIC");
            // Requests transient focus. On denial only a toast is shown and nothing plays; with no
            // player, granted focus is given back.
            int returnAudioFocus = audioManager.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

            if (player != null && returnAudioFocus == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
                // Each start plays from the beginning, including after a completion.
                player.seekTo(0);
                player.start();
                playing = true;
                icon.setImageResource(R.drawable.answering_machine_message_stop_icn);
                icon.setContentDescription(context.getResources().getString(R.string.phone_strings_ans_mach_talkback_stop_txt));
                setKeepScreenOn(true);
                elaspedDurationSeconds = 0;
                if (timer == null) {
                    timer = new Timer();
                }
                // With zero delay and a 1000 ms period, the first tick shows "00:00 / total" at
                // once. For a 3-second clip the display reads 00:00, 00:01, 00:02 and then 00:03,
                // where it stays because of the cap below.
                timer.scheduleAtFixedRate(new PlaybackTimerTask(this), 0, 1000);
                // show an ad unless the app reports VIP status
                if (!"true".equals(((MyApp)context.getApplicationContext()).trialStatus)) {
                    Log.i("not vip", "show AD");
                    showInterstitialAd();
                }
            } else if (returnAudioFocus != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                Toast.makeText(context.getApplicationContext(), R.string.phone_strings_unable_to_operate_txt, Toast.LENGTH_SHORT).show();
            } else {
                audioManager.abandonAudioFocus(afChangeListener);
            }
            return true;
        }
        case PLAY_TIME_TICK: {
            durationView.setText(String.format("%s / %s", formatDuration(elaspedDurationSeconds), formatDuration(durationSeconds)));
            if (elaspedDurationSeconds < durationSeconds) {
                elaspedDurationSeconds++;
            }
            return true;
        }
        default: 
            // Returning false leaves unknown messages to the Handler's own handling.
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        // Without a registered listener the click does nothing.
        if (clickListener != null) {
            clickListener.onPreferenceClick(this);
        }
    }

    @Override
    public void setOnPreferenceClickListener(OnPreferenceClickListener onPreferenceClickListener) {
        super.setOnPreferenceClickListener(onPreferenceClickListener);
        clickListener = onPreferenceClickListener;
    }
}
