/*
 * Runs a small RecordState machine for recording one greeting, all on the UI thread. Button
 * clicks, recorder events and timer ticks arrive as handler messages, and handleMessage maps each
 * message code to one step. startRecording creates a CallRecorder. stopRecording asks the recorder
 * to convert to WAV and shows the converting view. Message 4105 then takes the result path and
 * enables play and save. Playback uses a MediaPlayer and a one-second Timer, and stopPlayback
 * returns to FINISH_RECORDING. reset, stopTimer and deleteUnsaved keep the timer, audio focus and
 * the unsaved file from outliving their state, and onDestroy runs all three kinds of cleanup.
 */
package com.example.phoneMgr;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.phoneMgr.a.CallRecorder;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.Timer;

/**
 * Records a new greeting (at most about 30 s), plays it back and saves it as a "user" row of
 * greeting.db. The buttons and the recorder only send handler messages; the state changes here.
 */
public class AmRecordGreetingActivity extends Activity implements Handler.Callback {

    /**
     * Bound to the main looper with this activity as its callback, so every step runs on the UI
     * thread in the order the messages were queued.
     */
    Handler handler = new Handler(this);
    RecordState state = RecordState.WAIT_RECORDING;
    EditText entryText;
    // the recorded WAV, null until a recording is finished or once it is saved
    String messageFilePath = null;
    /**
     * Recording and playback share this one timer, and stopTimer cancels it and sets it to null.
     */
    Timer timer = null;
    CallRecorder recorder = null;
    MediaPlayer mediaPlayer = null;
    View convertStatusView;
    View recordGreetingView;
    private Button recordButton;
    private Button playButton;
    private Button saveButton;
    private TextView timeText;
    /**
     * Counted up by 4100 messages while recording. After playback it is shown again as the
     * recorded length.
     */
    private int seconds = 0;
    private AudioManager audioManager;
    private RecordingFocusListener focusListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.answering_machine_record_greeting);
        entryText = (EditText) findViewById(R.id.greeting_name);
        timeText = (TextView) findViewById(R.id.record_time);
        convertStatusView = findViewById(R.id.convert_status);
        recordGreetingView = findViewById(R.id.record_greeting);
        recordButton = (Button) findViewById(R.id.record_button);
        playButton = (Button) findViewById(R.id.play_button);
        saveButton = (Button) findViewById(R.id.save_button);
        // Each listener gets this activity and, as the class comment says, acts by sending handler
        // messages.
        recordButton.setOnClickListener(new RecordButtonClickListener(this));
        playButton.setOnClickListener(new PlayButtonClickListener(this));
        saveButton.setOnClickListener(new SaveGreetingClickListener(this));
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        focusListener = new RecordingFocusListener(this);
        showTime(0);
        updateViews();
        // RECORD_AUDIO is a runtime permission from API 23 on, so it is asked for only there and
        // only when it is not yet granted.
        if (Build.VERSION.SDK_INT >= 23
                && checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[] { Manifest.permission.RECORD_AUDIO }, 0);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        // 4097 starts a recording. 4098 and 4099 both stop it.
        case 4097:
            startRecording();
            break;
        case 4098:
        case 4099:
            stopRecording();
            break;
        // Each 4100 adds one second to the shown recording time, so 75 of them show "01:15".
        case 4100:
            showTime(++seconds);
            break;
        case 4101:
            startPlayback();
            break;
        case 4102:
        case 4103:
        case 4249:
            stopPlayback();
            break;
        // Shows the playback position in whole seconds. For example, 65400 ms becomes 65 and shows
        // "01:05".
        case 4104:
            if (mediaPlayer != null) {
                showTime(mediaPlayer.getCurrentPosition() / 1000);
            }
            break;
        // The converted WAV is ready: its path becomes the unsaved recording, the converting view
        // fades out, and play and save are enabled.
        case 4105:
            messageFilePath = recorder.getResultPath();
            showConverting(false);
            reset(RecordState.FINISH_RECORDING);
            break;
        // 4248 drops back to the starting state without touching messageFilePath.
        case 4248:
            reset(RecordState.WAIT_RECORDING);
            break;
        }
        return true;
    }

    private void startRecording() {
        // A new recording replaces the unsaved one.
        deleteUnsaved();
        // Transient focus on the music stream asks other audio to pause while the microphone
        // records.
        audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        // A new recorder is made for each take. It posts its events to this handler and reports to
        // RecordingStateListener.
        recorder = new CallRecorder(handler, this);
        recorder.setCallback(new RecordingStateListener(this));
        recorder.startRecording();
        seconds = 0;
        showTime(0);
        state = RecordState.RECORD_GREETING;
        updateViews();
    }

    /**
     * Stops once: the timer exists only from the recorder's start event until the first stop.
     * The state stays RECORD_GREETING until the WAV is ready (4105).
     */
    void stopRecording() {
        if (state != RecordState.RECORD_GREETING || timer == null) {
            return;
        }
        // The timer is cancelled and any queued 4099 is removed, so a second stop cannot start a
        // second conversion.
        stopTimer();
        handler.removeMessages(4099);
        recorder.transferToWav();
        showConverting(true);
    }

    private void startPlayback() {
        // The player is created before the try, so on a failed prepare the 4249 path can still
        // release it through stopPlayback.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new GreetingCompletionListener(this));
        mediaPlayer.setOnErrorListener(new GreetingPlaybackErrorListener(this));
        try {
            mediaPlayer.setDataSource(messageFilePath);
            mediaPlayer.prepare();
        } catch (IOException e) {
            Log.e("AmRecordGreetingActivity", "播放失败:" + e);
            handler.sendEmptyMessage(4249);
            return;
        }
        audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        mediaPlayer.start();
        timer = new Timer();
        // Ticks every 1000 ms from the start, and reset cancels them.
        timer.scheduleAtFixedRate(new PollingTimerTask(this), 0, 1000);
        state = RecordState.PLAY_GREETING;
        updateViews();
    }

    void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // The counter from recording is shown again in place of the last playback position.
        showTime(seconds);
        reset(RecordState.FINISH_RECORDING);
    }

    /**
     * Common end of each phase: it stops the timer, drops a queued 4099, gives up audio focus and
     * refreshes the buttons for newState.
     */
    private void reset(RecordState newState) {
        stopTimer();
        handler.removeMessages(4099);
        audioManager.abandonAudioFocus(focusListener);
        state = newState;
        updateViews();
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Deletes the WAV that was recorded but not saved, then clears the path, which also stops
     * onBackPressed from asking again.
     */
    private void deleteUnsaved() {
        if (messageFilePath != null) {
            new File(messageFilePath).delete();
            messageFilePath = null;
        }
    }

    /**
     * Formats seconds as mm:ss with leading zeros. For example, 125 gives "02:05".
     */
    private void showTime(int s) {
        timeText.setText(String.format(Locale.US, "%02d:%02d", s / 60, s % 60));
    }

    /**
     * Play and save are enabled only once a recording exists, which means in FINISH_RECORDING or
     * PLAY_GREETING.
     */
    private void updateViews() {
        boolean recorded = state == RecordState.FINISH_RECORDING || state == RecordState.PLAY_GREETING;
        recordButton.setText(state == RecordState.RECORD_GREETING
                ? R.string.phone_strings_ans_mach_greeting_stop_record_txt
                : R.string.phone_strings_ans_mach_greeting_record_txt);
        playButton.setText(state == RecordState.PLAY_GREETING
                ? R.string.phone_strings_ans_mach_greeting_stop_play_txt
                : R.string.phone_strings_ans_mach_greeting_play_txt);
        playButton.setEnabled(recorded);
        saveButton.setEnabled(recorded);
    }

    // Fades the conversion status in and the recording controls out, or back.
    private void showConverting(boolean show) {
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
        // Both views are made visible before their alpha animates, so a fade-in can be seen. Each
        // animator listener receives show.
        convertStatusView.setVisibility(View.VISIBLE);
        convertStatusView.animate().setDuration(shortAnimTime).alpha(show ? 1 : 0)
                .setListener(new VisibilityAnimatorListener(this, show));
        recordGreetingView.setVisibility(View.VISIBLE);
        recordGreetingView.animate().setDuration(shortAnimTime).alpha(show ? 0 : 1)
                .setListener(new InverseVisibilityAnimatorListener(this, show));
    }

    @Override
    public void onBackPressed() {
        // An unsaved or running recording is discarded only after confirmation.
        if (messageFilePath != null || state == RecordState.RECORD_GREETING) {
            new AlertDialog.Builder(this, R.style.PhoneAlertDialog)
                .setMessage(R.string.phone_strings_ans_mach_greeting_discard_txt)
                .setPositiveButton(android.R.string.ok, new DiscardRecordingListener(this))
                .setNegativeButton(android.R.string.cancel, new DiscardCancelListener(this))
                .show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The recorder is null if no recording was ever started.
        if (recorder != null) {
            // No more recorder events; a running recording is stopped to free the microphone.
            recorder.setCallback(null);
            stopRecording();
        }
        stopTimer();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        audioManager.abandonAudioFocus(focusListener);
        // Queued messages are dropped so that no step runs against the destroyed activity.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        deleteUnsaved();
    }
}
