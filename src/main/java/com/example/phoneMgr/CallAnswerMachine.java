/*
 * Drives the answering machine through AnsweringMachineState. startAm sets WAIT_ACTIVATION and
 * queues MSG_ANSWER_CALL, which charges points and accepts the ringing call. startIncallMsgPlay
 * plays a greeting and queues MSG_RECORD_MESSAGE after playTime ms. That message stops playback,
 * starts recording and queues MSG_STOP_RECORD after recordTime seconds. stopAm cancels everything
 * queued and either converts the recording or goes idle. The recorder callbacks then store the WAV
 * through MessageContentHelper and return to idle. Settings live in static fields that
 * refreshSettings fills from two preference files, so the last refresh decides the delay, record
 * length and flags.
 */
package com.example.phoneMgr;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.telecom.TelecomManager;
import android.util.Log;
import android.widget.Toast;

import com.example.phoneMgr.a.CallRecorder;
import com.example.phoneMgr.audio.RecordingCallback;

/**
 * The answering machine for one call at a time: waits the answer delay, answers, plays the greeting
 * into the call, records the caller and saves the message. Also records answered and outgoing calls
 * when recordAll is on. Delayed steps run on the handler.
 */
public class CallAnswerMachine implements Handler.Callback, RecordingCallback {
    static final int MSG_ANSWER_CALL = 1;
    static final int MSG_RECORD_MESSAGE = 2;
    static final int MSG_STOP_RECORD = 3;

    static String logTag = "AutoAnswerMachine";
    static Context appContext = null;
    static boolean amEnabled = false;
    static boolean recordAll = false;
    static boolean recordDual = false;
    static boolean enableSpeaker = false;
    /**
     * Both ordinals depend on the enum order of AnsweringMachineState.
     */
    static int stateIdle = AnsweringMachineState.IDLE_ANSWERING_MACHINE.ordinal();
    // amStateFlag >= statePlaying while a greeting plays, a message records or is saved
    static int statePlaying = AnsweringMachineState.PLAY_GREETING.ordinal();

    /**
     * Kept equal to amState.ordinal() by setState, so comparisons such as the one with
     * statePlaying work on ints.
     */
    int amStateFlag = stateIdle;
    boolean incallMsgEnabled = false;
    boolean otherNeedAm = true;
    boolean canAnswer = false;
    boolean pendingStop = false;
    boolean moCall = false;
    PickupType answerSource = PickupType.NULL;
    FloatHideReason hideFloatMode = FloatHideReason.NULL;
    /**
     * Path of the audio to play. startIncallMsgPlay replaces it with the selected greeting unless
     * an in-call message is enabled and set.
     */
    String incallMsgPath = "";
    long playTime = 0;
    AudioManager audioManager;
    AmHelper amHelper;
    final MyApp app;
    final Handler handler = new Handler(this);
    final CallRecorder recorder;
    private AnsweringMachineState amState = AnsweringMachineState.IDLE_ANSWERING_MACHINE;
    private MediaPlayer player = null;
    /**
     * Seconds from ringing to answering. It is replaced by refreshSettings.
     */
    private int answerDelay = 5;
    /**
     * Maximum message length in seconds. It is also replaced by refreshSettings.
     */
    private int recordTime = 60;
    private String recordNumber = "";
    private long recordStart = 0;
    private long recordDuration = 0;

    public CallAnswerMachine(Context context) {
        appContext = context;
        // The context must be the MyApp application object, or this cast throws.
        app = (MyApp) context;
        amHelper = new AmHelper(context);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // One recorder serves every call. Its events come back to this object through the
        // RecordingCallback methods.
        recorder = new CallRecorder(handler, null);
        recorder.setCallback(this);
    }

    static void disableAmPreference() {
        amEnabled = false;
        // This writes to the same package-named file that refreshSettings reads, so the next
        // refresh keeps the machine off.
        appContext.getSharedPreferences(appContext.getPackageName(), Context.MODE_PRIVATE).edit()
                .putBoolean("key_am_enabled", false).apply();
    }

    static void showLowAccountNotification() {
        Toast.makeText(appContext, R.string.am_toast_account_low, Toast.LENGTH_LONG).show();
    }

    AnsweringMachineState getAmState() {
        return amState;
    }

    /**
     * This is the single place that changes amState, so amStateFlag can never fall out of step.
     */
    private void setState(AnsweringMachineState state) {
        Log.i(logTag, "am state:" + amState + " -> " + state);
        amState = state;
        amStateFlag = state.ordinal();
    }

    void refreshSettings() {
        SharedPreferences prefs = appContext.getSharedPreferences(appContext.getPackageName(), Context.MODE_PRIVATE);
        amEnabled = prefs.getBoolean("key_am_enabled", false);
        // The stored value is a string. A non-numeric value makes parseInt throw
        // NumberFormatException.
        answerDelay = Integer.parseInt(prefs.getString("key_am_answer_delay", "5"));
        // The recording options come from the default preferences that AmRecordSetting edits, not
        // from the package-named file.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(appContext);
        recordAll = settings.getBoolean("CheckBox_am_record_all", false);
        recordDual = settings.getBoolean("CheckBox_am_dual_record", false);
        enableSpeaker = settings.getBoolean("CheckBox_am_enable_speaker", false);
        recordTime = Integer.parseInt(settings.getString("key_am_record_time", "60"));
        otherNeedAm = settings.getBoolean("CheckBox_am_other_need", true);
        app.apqMode = AmHelper.isApqPhone();
    }

    void resetCallFlags() {
        moCall = false;
        incallMsgEnabled = false;
        canAnswer = false;
        pendingStop = false;
        answerSource = PickupType.NULL;
        hideFloatMode = FloatHideReason.NULL;
    }

    /** Ringing: answer after answerDelay seconds unless the call is picked up or ends first. */
    void startAm() {
        setState(AnsweringMachineState.WAIT_ACTIVATION);
        canAnswer = true;
        // The delay is in milliseconds. For example, answerDelay 5 gives 5 * 1000L = 5000 ms.
        handler.sendEmptyMessageDelayed(MSG_ANSWER_CALL, answerDelay * 1000L);
    }

    void stopAm() {
        // Drops every queued answer, record or stop message, so a stale one cannot act after
        // hang-up.
        handler.removeCallbacksAndMessages(null);
        if (amState == AnsweringMachineState.PLAY_GREETING) {
            stopPlay();
        }
        // A recording in progress is converted, and onConvertFinished later saves it and returns
        // to IDLE.
        if (amState == AnsweringMachineState.RECORD_CALL) {
            setState(AnsweringMachineState.SAVE_RECORD_DATA);
            recorder.transferToWav();
        } else if (amState != AnsweringMachineState.SAVE_RECORD_DATA) {
            setState(AnsweringMachineState.IDLE_ANSWERING_MACHINE);
        }
    }

    /** The machine picked up: play the caller's in-call message, else the selected greeting, then record. */
    void startIncallMsgPlay() {
        setState(AnsweringMachineState.PLAY_GREETING);
        if (!incallMsgEnabled || incallMsgPath == null) {
            // getSelectedGreetingPath returns "" when no row has the selected id.
            incallMsgPath = new AmGreetingDbAdapter(appContext).getSelectedGreetingPath();
        }
        playTime = AmHelper.getAudioDuration(incallMsgPath);
        Log.i(logTag, "play incall msg:" + incallMsgPath + " playTime:" + playTime);
        // Off MediaTek, the call is muted while the greeting plays, and stopPlay undoes this.
        if (!AmHelper.isMediatek()) {
            Log.i(logTag, "muteCall:" + amHelper.muteCall());
        }
        // There are three playback paths. apqMode uses a PlaybackRunnable thread. Newer
        // non-MediaTek devices use a SpeakerPlaybackRunnable thread. The rest use a MediaPlayer on
        // the voice call stream on MediaTek and on the music stream elsewhere.
        if (!app.apqMode) {
            if (!AmHelper.isMediatek() && AmHelper.sdkVersion > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                new Thread(new SpeakerPlaybackRunnable(this)).start();
            } else {
                player = new MediaPlayer();
                player.setOnCompletionListener(new PlayMessageCompletionListener(this));
                player.setOnErrorListener(new PlayMessageErrorListener(this));
                try {
                    player.setDataSource(incallMsgPath);
                    player.setAudioStreamType(AmHelper.isMediatek() ? AudioManager.STREAM_VOICE_CALL
                            : AudioManager.STREAM_MUSIC);
                    player.prepare();
                    audioManager.setSpeakerphoneOn(enableSpeaker);
                    player.start();
                } catch (Exception e) {
                    Log.e(logTag, "play incall msg failed:" + e);
                }
            }
        } else {
            new Thread(new PlaybackRunnable(this)).start();
        }
        // Recording begins after playTime ms, whether or not playback started.
        handler.sendEmptyMessageDelayed(MSG_RECORD_MESSAGE, playTime);
    }

    private void stopPlay() {
        // Undoes every playback path: the su process, the player, the speaker and the mute. It
        // runs both at hang-up and before recording starts.
        AmHelper.destroySuProcess();
        if (player != null) {
            player.release();
            player = null;
        }
        audioManager.setSpeakerphoneOn(false);
        if (!AmHelper.isMediatek()) {
            AmHelper.unmuteCall();
        }
    }

    /**
     * playTime is only logged here. The command is the data directory, the aplay command and the
     * path, joined with no separator.
     */
    final void playApq(String path, long playTime) {
        Log.i(logTag, "apq play:" + path + " playTime:" + playTime);
        audioManager.setParameters("incall_music_enabled=true");
        AmHelper.execSuCommand(AmHelper.dataDir + AudioRouteCommands.aplayCommand + path);
    }

    /**
     * Same as playApq but with the tinyplay command and without the audio parameter.
     */
    final void playCmd(String path, long playTime) {
        Log.i(logTag, "cmd play:" + path + " playTime:" + playTime);
        AmHelper.execSuCommand(AmHelper.dataDir + AudioRouteCommands.tinyplayCommand + path);
    }

    /** Records an answered call when recordAll is on; stopAm() at hang-up saves it. */
    void startRecordingMessage() {
        if (recordAll) {
            startRecord();
        }
    }

    private void startRecord() {
        setState(AnsweringMachineState.RECORD_CALL);
        // The message is filed under the dialled number for an outgoing call, else under
        // app.account.
        recordNumber = moCall ? app.lastOutgoingNumber : app.account;
        // This start time is both the message's timestamp and the base for recordDuration.
        recordStart = System.currentTimeMillis();
        recorder.startRecording();
    }

    /**
     * It has the same recordAll check as startRecordingMessage.
     */
    void startRecordMoIfNeeded() {
        startRecordingMessage();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_ANSWER_CALL:
                // A message that outlived a pick-up or a stopAm does nothing.
                if (amState != AnsweringMachineState.WAIT_ACTIVATION || !canAnswer) {
                    break;
                }
                // Points are charged per answered call; without them the machine is switched off.
                if (!amHelper.consumeJinbiForCall()) {
                    disableAmPreference();
                    showLowAccountNotification();
                    setState(AnsweringMachineState.IDLE_ANSWERING_MACHINE);
                    break;
                }
                setState(AnsweringMachineState.ANSWER_CALL);
                ((TelecomManager) appContext.getSystemService(Context.TELECOM_SERVICE)).acceptRingingCall();
                break;
            case MSG_RECORD_MESSAGE:
                stopPlay();
                startRecord();
                // For example, recordTime 60 stops the recording after 60000 ms through stopAm.
                handler.sendEmptyMessageDelayed(MSG_STOP_RECORD, recordTime * 1000L);
                break;
            case MSG_STOP_RECORD:
                stopAm();
                break;
            default:
                // Returning false leaves unknown codes for the handler's own handleMessage.
                return false;
        }
        return true;
    }

    @Override
    public void onRecordingStarted() {
        Log.i(logTag, "录音开始:" + recorder.getResultPath());
    }

    @Override
    public void onConvertStarted() {
        // The length runs from the start to the start of conversion. For example, a start at 10000
        // and a conversion at 42500 give 32500 ms.
        recordDuration = System.currentTimeMillis() - recordStart;
    }

    /** The WAV file is complete: store it as a new message (duration in ms). */
    @Override
    public void onConvertFinished() {
        MessageContentHelper helper = MessageContentHelper.getInstance(appContext);
        helper.prepareVoicemailValues(recordNumber, MessageContentHelper.TYPE_NUMBER, recordStart);
        helper.insertVoicemail(appContext, recorder.getResultPath(), recordDuration);
        Log.i(logTag, "留言已保存:" + recorder.getResultPath());
        // Only the save state goes back to idle, so a state entered later is kept.
        if (amState == AnsweringMachineState.SAVE_RECORD_DATA) {
            setState(AnsweringMachineState.IDLE_ANSWERING_MACHINE);
        }
    }

    @Override
    public void onRecordingMemoryFull() {
        // In this case and in blocked and empty, nothing is saved and the machine goes idle.
        setState(AnsweringMachineState.IDLE_ANSWERING_MACHINE);
    }

    /** Space ran out while recording: the recorder converts what it has, which is then saved. */
    @Override
    public void onRecordingAborted() {
        setState(AnsweringMachineState.SAVE_RECORD_DATA);
    }

    @Override
    public void onRecordingBlocked() {
        setState(AnsweringMachineState.IDLE_ANSWERING_MACHINE);
    }

    @Override
    public void onRecordingEmpty() {
        setState(AnsweringMachineState.IDLE_ANSWERING_MACHINE);
    }
}
