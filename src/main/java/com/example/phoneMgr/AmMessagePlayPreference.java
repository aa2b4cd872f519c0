/*
 * Shows one recorded message as a preference row with a play/stop icon, a date and an
 * elapsed/total time label. It plays the message either through MediaPlayer or through a root
 * shell command. Requests go through the Handler: togglePlay posts START_PLAY or
 * PLAYBACK_COMPLETE, and handleMessage picks a route from the call state, APQ mode, chipset and
 * SDK level. CmdPlayTask and ApqPlayTask run the blocking commands on pool threads, while
 * DurationTimerTask posts UPDATE_DURATION each second. setAudioSource must run before a
 * MediaPlayer route can play, and release drops the player, handler, views and context.
 */
package com.example.phoneMgr;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.preference.Preference;
import android.telephony.TelephonyManager;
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

public abstract class AmMessagePlayPreference extends Preference implements
		Handler.Callback, View.OnClickListener {

	/**
	 * Handler message ids. START_PLAY starts playback, PLAYBACK_COMPLETE stops it, and
	 * UPDATE_DURATION advances the elapsed-time label once a second.
	 */
	static final int MSG_START_PLAY = 4097;
	static final int MSG_PLAYBACK_COMPLETE = 4098;
	static final int MSG_UPDATE_DURATION = 4099;

	protected Context context = null;
	/**
	 * The Handler is bound to the looper of the thread that builds the preference, with this
	 * object as its callback, so every posted id lands in handleMessage on that thread.
	 */
	protected Handler handler = new Handler(this);
	protected ImageView iconView = null;
	protected MediaPlayer player = null;
	/**
	 * Set from worker threads in playCmd and playApq as well as on the handler's thread.
	 */
	boolean playing = false;
	private TextView durationView = null;
	protected String dateText = null;
	/**
	 * Message length in whole seconds, set by setDurationMillis and shown as the total in the time
	 * label.
	 */
	private long totalSeconds = 0;
	private OnPreferenceClickListener clickListener = null;
	private Activity activity = null;
	/**
	 * Seconds shown as played. It is reset on each start and each reset, and advanced by
	 * UPDATE_DURATION up to totalSeconds.
	 */
	private int elapsedSeconds = 0;
	private Timer timer = null;
	private AudioManager audioManager = null;
	private AudioManager.OnAudioFocusChangeListener focusListener = new PlaybackFocusListener(
			this);
	/**
	 * Length from AmHelper.getAudioDuration, used on the cmd route as the delay in milliseconds
	 * before the stop message.
	 */
	long audioDuration;
	MyApp app = null;
	AmHelper helper = null;
	boolean flag=false; 
	
	/**
	 * Path of the loaded file. setAudioSource only writes it for a non-empty path, and the cmd
	 * route treats an empty value as nothing to play.
	 */
	String filePath="";

	public AmMessagePlayPreference(Context context, Activity activity) {
		super(context);
		this.context = context;
		this.activity = activity;
		initPreference();
	}
	/**
	 * Math.random()*10 truncates to 0..9, and 0, 3, 6 and 9 pass the modulo test, so an ad is
	 * shown on 4 tries in 10. Errors from the ad library are only printed.
	 */
	private void showAd() {
		boolean shouldShow=(int)(Math.random()*10) % 3==0;
		if(shouldShow){
			try {
				AppConnect.getInstance(activity).showPopAd(activity);
	    	} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Runs on a worker thread from ApqPlayTask. As soon as sendApqPlay returns, the stop is posted
	 * to the handler, since the row's views belong to the main thread.
	 */
	final void playApq(String filepath, long duration) {
		Log.i("AmIncallPlayMessagePreference", "cmdPlayWraper in" + filepath);
		playing = true;
		sendApqPlay(filepath);
		handler.sendEmptyMessage(MSG_PLAYBACK_COMPLETE);
	}

	/**
	 * Sets or clears FLAG_KEEP_SCREEN_ON on the activity window. The attributes must be written
	 * back with setAttributes for the change to take effect.
	 */
	private void setKeepScreenOn(boolean keepScreenOn) {
		final Window win = activity.getWindow();
		final WindowManager.LayoutParams winParams = win.getAttributes();
		final int bit = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		if (keepScreenOn) {
			winParams.flags |= bit;
		} else {
			winParams.flags &= ~bit;
		}
		win.setAttributes(winParams);
	}

	private void sendApqPlay(String filepath) {
		Log.i("AmIncallPlayMessagePreference", "apqPlay:" + AmHelper.dataDir
				+ AudioRouteCommands.aplayCommand + filepath);
		// In APQ mode, the in-call music parameter is set before the command runs.
		if (app.apqMode) {
			Log.i("AmIncallPlayMessagePreference", "set incall_music_enabled=true");
			((AudioManager) context.getSystemService(Context.AUDIO_SERVICE))
					.setParameters("incall_music_enabled=true");
		}
		// Data directory, player command and path are joined with no separator added here, so
		// those pieces must carry any spacing themselves.
		String command = AmHelper.dataDir + AudioRouteCommands.aplayCommand + filepath;
		AmHelper.execSuCommand(command);
	}

	/**
	 * Runs on a CmdPlayTask pool thread. It shows an ad to non-VIP users, then keeps the
	 * speakerphone on only while the blocking command runs. It posts no stop, because
	 * handleMessage has already scheduled PLAYBACK_COMPLETE.
	 */
	final void playCmd(String filepath, long duration) {
		Log.i("AmIncallPlayMessagePreference", "cmdPlayWraper in" + filepath + "playTime:"
				+ duration);
		Log.i("AmIncallPlayMessagePreference", "sendEmptyMessage(MSG_START_PLAY");
		boolean x1=helper.isNotFalseVip();
		if(!x1){
			Log.i("not vip", "show AD");
			showAd();
		}
		playing = true;
		// Enable speaker phone while playing
		audioManager.setSpeakerphoneOn(true);
		sendCmdPlay(filepath);
		audioManager.setSpeakerphoneOn(false);
	}

	/**
	 * For 125 seconds, minutes is 2 and the remainder 5, giving 02:05. Minutes are not capped, so
	 * 6000 seconds gives 100:00.
	 */
	private String formatTime(long seconds) {
		long minutes = seconds / 60;
		seconds = seconds % 60;
		return String.format("%02d:%02d", minutes, seconds);
	}

	/**
	 * Returns the row to its idle look: play icon, total time only, screen allowed to sleep,
	 * elapsed count zero and the one-second timer cancelled. It needs getView to have bound
	 * iconView and durationView.
	 */
	private void resetPlayback() {
		iconView.setImageResource(R.drawable.answering_machine_message_play_icn);
		iconView.setContentDescription(context.getResources().getString(
				R.string.phone_strings_ans_mach_talkback_play_txt));
		durationView.setText(formatTime(totalSeconds));
		setKeepScreenOn(false);
		elapsedSeconds = 0;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	private void sendCmdPlay(String filepath) {
		Log.i("AmIncallPlayMessagePreference", "cmdPlay in" + filepath);
		String command = AmHelper.dataDir + AudioRouteCommands.tinyplayCommand + filepath;
		AmHelper.execSuCommand(command);
	}

	/**
	 * After stop the player is prepared again, so the next START_PLAY can seekTo and start without
	 * another setAudioSource. If re-preparing throws, reset leaves the player idle. Audio focus is
	 * given up whether or not there was a player.
	 */
	private void stopPlayer() {
		if (player != null) {
			player.stop();
			try {
				player.prepare();
			} catch (IOException | IllegalStateException e) {
				player.reset();
			}
			playing = false;
			activity.setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
		}
		audioManager.abandonAudioFocus(focusListener);
	}

	/**
	 * Integer division drops the remainder: 4999 ms gives 4 seconds.
	 */
	protected void setDurationMillis(long duration) {
		totalSeconds = duration / 1000;
	}

	public void setAudioSource(String filePath) {
		Log.i("AmIncallPlayMessagePreference", "setAudioSource in, filepath:" + filePath);
		// A null or empty path plays the bundled tone instead. If a file fails to load, its player
		// is released and left null, so nothing plays.
		if (filePath != null && !"".equals(filePath)) {
			this.player = new MediaPlayer();
			this.filePath = filePath;
			try {
				player.setDataSource(filePath);
				// The stream type is set before prepare, which MediaPlayer requires for it to
				// apply.
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
				player.prepare();
			} catch (Exception e) {
				Log.d("AmIncallPlayMessagePreference", "Exception with Media Player" + e
						+ "filepath" + filePath);
				player.release();
				player = null;
				return;
			}
		} else
			this.player = MediaPlayer.create(context, R.raw.tone_for_leavemsg);
		if (player != null) {
			// These listeners route the end of playback to onPlaybackStopped and errors to
			// onPlaybackError.
			player.setOnCompletionListener(new PlaybackCompletionListener(this));
			player.setOnErrorListener(new PlaybackErrorListener(this));
		}
	}

	/**
	 * Both listeners are cleared before reset and release, so the teardown does not call back into
	 * this row. Pending messages are removed before the handler is dropped, and the timer is
	 * cancelled, before the view, activity and context references are cleared.
	 */
	public void release() {
		setKeepScreenOn(false);
		if (player != null) {
			player.setOnCompletionListener(null);
			player.setOnErrorListener(null);
			player.reset();
			player.release();
			player = null;
		}
		if (handler != null) {
			handler.removeMessages(MSG_START_PLAY);
			handler.removeMessages(MSG_PLAYBACK_COMPLETE);
			handler.removeMessages(MSG_UPDATE_DURATION);
			handler = null;
		}

		elapsedSeconds = 0;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		if (iconView != null) {
			iconView.setImageDrawable(null);
			iconView = null;
		}
		dateText = null;
		durationView = null;
		totalSeconds = 0;
		activity = null;
		context = null;
	}

	/**
	 * Passing the same start and end formats a single instant as date plus time. It reads context,
	 * so it must run before release.
	 */
	public void setDateText(long date) {
		dateText = DateUtils.formatDateRange(context, date, date,
				DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
	}

	/**
	 * Runs from the constructor, after context and activity are set. The application object must
	 * be a MyApp, or the cast throws. Ad library errors are only printed.
	 */
	protected void initPreference() {
		Log.i("AmIncallPlayMessagePreference", "init");
		setLayoutResource(R.layout.answering_machine_message_preference);
		app = (MyApp) context.getApplicationContext();
		helper = new AmHelper(context);
		try {
			AppConnect.getInstance(activity).initPopAd(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isPlaying() {
		return playing;
	}

	/**
	 * Posting rather than acting keeps every start and stop on the handler's thread, in order with
	 * any stop the cmd route has already scheduled.
	 */
	public void togglePlay() {
		if (playing) {
			handler.sendEmptyMessage(MSG_PLAYBACK_COMPLETE);
		} else {
			handler.sendEmptyMessage(MSG_START_PLAY);
		}
	}

	public void stopPlayback() {
		// These branches must match the start branches in handleMessage. With no call,
		// MediaPlayer was used. Otherwise it was a root process or MediaPlayer, depending on APQ
		// mode, chipset and SDK level.
		if (AutoAnswerMachineService.callState == TelephonyManager.CALL_STATE_IDLE) {
			stopPlayer();
		} else if (!app.apqMode) {
			if (!AmHelper.isMediatek()
					&& AmHelper.sdkVersion > Build.VERSION_CODES.JELLY_BEAN_MR2) {
				AmHelper.destroySuProcess();
				playing = false;
			} else
				stopPlayer();
		} else {
			AmHelper.destroySuProcess();
			playing = false;
		}
		// Whatever the route, the row goes back to idle. Except on Mediatek, the call is then
		// unmuted, matching the muteCall made when playing during a call.
		resetPlayback();
		if (!AmHelper.isMediatek()) {
			new AmHelper(context).unmuteCall();
		}
	}

	/**
	 * Views are looked up on every bind because convertView may be recycled. The icon is chosen
	 * from the playing flag, so a rebind during playback still shows stop. Both the icon and the
	 * whole row send clicks to onClick.
	 */
	@Override
	public View getView(View convertView, ViewGroup parent) {
		View view = super.getView(convertView, parent);
		durationView = view.findViewById(R.id.duration);
		TextView dateTimeView = view.findViewById(R.id.timeAndDate);
		dateTimeView.setText(dateText);
		durationView.setText(formatTime(totalSeconds));
		iconView = view.findViewById(R.id.icon);
		if (iconView != null) {
			iconView.setOnClickListener(this);

			if (isPlaying()) {
				iconView.setImageResource(R.drawable.answering_machine_message_stop_icn);
				iconView.setContentDescription(context.getResources()
						.getString(R.string.phone_strings_ans_mach_talkback_stop_txt));
			} else {
				iconView.setImageResource(R.drawable.answering_machine_message_play_icn);
				iconView.setContentDescription(context.getResources()
						.getString(R.string.phone_strings_ans_mach_talkback_play_txt));
			}
		}
		view.setOnClickListener(this);
		return view;
	}

	/**
	 * Only start and stop requests are dropped; UPDATE_DURATION and the timer are left as they
	 * are.
	 */
	public void cancelMessages() {
		if (handler != null) {
			handler.removeMessages(MSG_START_PLAY);
			handler.removeMessages(MSG_PLAYBACK_COMPLETE);
		}
	}

	/**
	 * START_PLAY takes one of four routes. With no call, MediaPlayer plays on the music stream. In
	 * a call with APQ mode off, non-Mediatek and SDK above JELLY_BEAN_MR2, it uses the root
	 * tinyplay command. Other non-APQ cases use MediaPlayer, on the voice call stream for
	 * Mediatek. In APQ mode it uses the root aplay command. Returns false for unknown ids and when
	 * muting fails.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		boolean processed = true;
		int requestStatus = AudioManager.AUDIOFOCUS_REQUEST_FAILED;
		switch (msg.what) {
		case MSG_START_PLAY:
			// Fetched on each start; the stop paths use this field.
			audioManager = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
			// With no call active, plain media playback with transient focus is
			// used.
			if (AutoAnswerMachineService.callState == TelephonyManager.CALL_STATE_IDLE) {
				Log.i("AmIncallPlayMessagePreference", "no call play");
				Log.i("AmIncallPlayMessagePreference", "AudioManager.STREAM_MUSIC");
				requestStatus = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
						AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
				if (player != null
						&& requestStatus == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
					/**
					 * Set the player to play at the media volume
					 */
					activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
					player.seekTo(0);
					player.start();
					playing = true;
					iconView.setImageResource(R.drawable.answering_machine_message_stop_icn);
					iconView.setContentDescription(context.getResources().getString(
							R.string.phone_strings_ans_mach_talkback_stop_txt));
					setKeepScreenOn(true);
					// The timer fires at once and then each second, so for a 3-second message the
					// label reads 00:00 / 00:03, then 00:01, 00:02 and 00:03, and stays there.
					elapsedSeconds = 0;
					if (timer == null)
						timer = new Timer();
					timer.scheduleAtFixedRate(new DurationTimerTask(this), 0, 1000);
					// On this route the ad check reads app.trialStatus, while the in-call routes
					// ask helper.isNotFalseVip.
					boolean x1="true".equals(app.trialStatus);
					if(!x1){
						Log.i("not vip", "show AD");
						showAd();
					}
				} else {
					// A null player gives granted focus back. Only refused focus shows the
					// toast.
					if (requestStatus != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
						Toast.makeText(context.getApplicationContext(),
								R.string.phone_strings_unable_to_operate_txt, Toast.LENGTH_SHORT)
								.show();
					} else {
						audioManager.abandonAudioFocus(focusListener);
					}
				}
			} else {
				// During a call, a non-VIP user pays for each play first. If the balance left is
				// below PLAY_JINBI_COST, the answering machine is switched off and a low-balance
				// notice is shown, but this play still goes ahead.
				if (!helper.isNotFalseVip()) {
					helper.consumeJinbiForPlay();
				}
				int jinbi = helper.getLocalJinbi();
				if (!helper.isNotFalseVip() && jinbi < AmHelper.PLAY_JINBI_COST) {
					CallAnswerMachine.amEnabled = false;
					CallAnswerMachine.disableAmPreference();
					CallAnswerMachine.showLowAccountNotification();
				}
				// Except on Mediatek the call is muted through root first. If that fails,
				// rootState drops to 0, nothing plays, and handleMessage returns false.
				if (!AmHelper.isMediatek()) {
					boolean success = new AmHelper(context).muteCall();
					if (!success) {
						Log.i("AmIncallPlayMessagePreference", "EnableIncallMusic failed");
						Toast.makeText(context.getApplicationContext(),
								R.string.phone_strings_unable_to_get_root, Toast.LENGTH_SHORT)
								.show();
						AmHelper.rootState = 0;
						processed = false;
						break;
					}
				}
				if (!app.apqMode) {
					if (!AmHelper.isMediatek()
							&& AmHelper.sdkVersion > Build.VERSION_CODES.JELLY_BEAN_MR2) {
						// Play Voice Mail using cmd
						Log.i("AmIncallPlayMessagePreference", "cmd play");
						audioManager.setSpeakerphoneOn(true);
						iconView.setImageResource(R.drawable.answering_machine_message_stop_icn);
						iconView.setContentDescription(context.getResources().getString(
								R.string.phone_strings_ans_mach_talkback_stop_txt));
						setKeepScreenOn(true);
						// Without a file path the command has nothing to play, so the speaker goes
						// off and the stop runs at once.
						if (!filePath.equals("")) {
							// The stop is timed rather than tied to the command's exit: it is
							// posted audioDuration milliseconds ahead, for example 8000 for an
							// 8-second file. playing is set by the worker, not here.
							audioDuration = AmHelper.getAudioDuration(filePath);
							new CmdPlayTask(this)
									.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							handler.sendEmptyMessageDelayed(MSG_PLAYBACK_COMPLETE, audioDuration);
						} else {
							audioManager.setSpeakerphoneOn(false);
							handler.sendEmptyMessage(MSG_PLAYBACK_COMPLETE);
						}
					} else {
						// Play using normal android API
						Log.i("AmIncallPlayMessagePreference", "normal play");
						// Focus and the volume keys follow whichever stream is chosen here.
						int stream = AudioManager.STREAM_MUSIC;
						if (AmHelper.isMediatek()) {
							stream = AudioManager.STREAM_VOICE_CALL;
						}
						requestStatus = audioManager.requestAudioFocus(focusListener, stream,
								AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
						if (player != null
								&& requestStatus == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
							activity.setVolumeControlStream(stream);
							player.seekTo(0);
							player.start();
							playing = true;
							iconView.setImageResource(R.drawable.answering_machine_message_stop_icn);
							iconView.setContentDescription(context.getResources().getString(
									R.string.phone_strings_ans_mach_talkback_stop_txt));
							setKeepScreenOn(true);
							elapsedSeconds = 0;
							if (timer == null)
								timer = new Timer();
							timer.scheduleAtFixedRate(new DurationTimerTask(this), 0, 1000);
							if(!helper.isNotFalseVip()){
								Log.i("not vip", "show AD");
								showAd();
							}
						} else {
							if (requestStatus != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
								Toast.makeText(context.getApplicationContext(),
										R.string.phone_strings_unable_to_operate_txt,
										Toast.LENGTH_SHORT).show();
							} else {
								audioManager.abandonAudioFocus(focusListener);
							}
						}
					}
				} else if (app.apqMode) {
					Log.i("AmIncallPlayMessagePreference", "apq play");
					iconView.setImageResource(R.drawable.answering_machine_message_stop_icn);
					iconView.setContentDescription(context.getResources().getString(
							R.string.phone_strings_ans_mach_talkback_stop_txt));
					setKeepScreenOn(true);
					// APQ playback runs on a worker, and playApq posts the stop when its
					// command returns.
					audioDuration = AmHelper.getAudioDuration(filePath);
					new ApqPlayTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}
			break;
		case MSG_PLAYBACK_COMPLETE:
			// Removing queued stops first means a stop scheduled by the cmd route does not run
			// stopPlayback again after a manual stop.
			handler.removeMessages(MSG_PLAYBACK_COMPLETE);
			stopPlayback();
			break;
		case MSG_UPDATE_DURATION:
			// Shows elapsed over total, for example 00:07 / 01:30, and then advances elapsed. It
			// stops growing at the total, so the label never passes the message length.
			durationView.setText(String.format("%s / %s", formatTime(elapsedSeconds),
					formatTime(totalSeconds)));
			if (elapsedSeconds < totalSeconds)
				elapsedSeconds++;
			break;
		default:
			processed = false;
			break;
		}
		return processed;
	}

	/**
	 * End-of-play cleanup, used by the completion listener.
	 */
	protected void onPlaybackStopped() {
		// Gives up focus and resets the volume keys and the row. Except on Mediatek it unmutes the
		// call, as stopPlayback does for a manual stop.
		audioManager.abandonAudioFocus(focusListener);
		playing = false;
		if (activity != null) {
			activity.setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
		}
		resetPlayback();
		if (!AmHelper.isMediatek()) {
			new AmHelper(context).unmuteCall();
		}
	}

	protected void onPlaybackError() {
		// Acts only once a start has fetched audioManager, and it does not unmute the call.
		if (audioManager != null) {
			audioManager.abandonAudioFocus(focusListener);
			playing = false;
			activity.setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
			resetPlayback();
		}
	}

	/**
	 * getView makes this object the click listener for both the icon and the row, so either tap
	 * reaches the stored preference listener.
	 */
	@Override
	public void onClick(View view) {
		if (clickListener != null) {
			clickListener.onPreferenceClick(this);
		}
	}

	/**
	 * A copy of the listener is kept so onClick can call it directly.
	 */
	@Override
	public void setOnPreferenceClickListener(OnPreferenceClickListener listener) {
		super.setOnPreferenceClickListener(listener);
		clickListener = listener;
	}

}
