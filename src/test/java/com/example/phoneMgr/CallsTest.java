/*
 * Drives the answering machine through whole calls. Each test turns settings on through the real
 * preference screens, then feeds call states to the shadow TelephonyManager, whose registered
 * listener is the AmCallStateListener found after the service starts. Time on the paused main
 * looper moves only through idle, so the answer delay and the greeting length land on exact
 * milliseconds. Recording runs on its own thread and is waited for with waitFor and sleeps.
 * Results are read from app.callController, the player shadows collected in players, the Telecom
 * answer count and the inbox screen built from saved messages.
 */
package com.example.phoneMgr;

import static android.telephony.TelephonyManager.CALL_STATE_IDLE;
import static android.telephony.TelephonyManager.CALL_STATE_OFFHOOK;
import static android.telephony.TelephonyManager.CALL_STATE_RINGING;
import static com.example.phoneMgr.AnsweringMachineState.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.example.phoneMgr.accessibility.RecordAccessibility;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The answering machine during calls, driven by call states as the phone sends them. */
@Config(shadows = { CallsTest.Telecom.class, CallsTest.Audio.class })
public class CallsTest extends AppTestBase {
	// Incoming number used by most tests; it differs from 10086, which some tests list apart so
	// the two callers behave differently.
	static final String CALLER = "13800138000";

	/** Counts the calls answered through TelecomManager. */
	@Implements(TelecomManager.class)
	public static class Telecom extends ShadowTelecomManager {
		/**
		 * Static and reset to zero in startMachineService, so each test counts only its own
		 * answers.
		 */
		static int answered;

		@Implementation
		protected void acceptRingingCall() {
			// Only counts; the call state does not change, so tests send OFFHOOK themselves after
			// the answer.
			answered++;
		}
	}

	/** Takes audio parameters as Android does, without the ending ';' the default shadow asks for. */
	@Implements(AudioManager.class)
	public static class Audio extends ShadowAudioManager {
		/**
		 * Takes any parameter string and ignores it, so the machine's audio routing calls neither
		 * fail nor take effect.
		 */
		@Implementation
		protected void setParameters(String keyValuePairs) {
		}
	}

	// Filled by the create listener with every MediaPlayer made during the test, in creation
	// order; playing() searches it.
	final List<ShadowMediaPlayer> players = new ArrayList<>();
	AutoAnswerMachineService service;
	CallAnswerMachine am;

	@Before
	public void startMachineService() {
		Telecom.answered = 0;
		// Lets the service add its floating status window, whose parent the float tests check.
		ShadowSettings.setCanDrawOverlays(true);
		// Registers free space for external storage, where the recordings are written.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		// Every source reports a 1500 ms length, which is why tests idle 1500 ms to move from
		// PLAY_GREETING to RECORD_CALL.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// the microphone delivers a buffer every 10 ms
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
				}
				// Reports the whole requested size as read without filling the buffer, so the
				// recorder gets a steady stream every 10 ms.
				return size;
			}
		});
		// The window-state event makes RecordAccessibility start the service; buildService then
		// runs create and one start command, as the system would.
		service = startedByAccessibility(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
		am = app.callController;
	}

	// Returns null when the event leads to no started-service intent, as the click-event check in
	// windowStateEventStartsServiceThatFollowsCalls expects.
	private AutoAnswerMachineService startedByAccessibility(int eventType) {
		Robolectric.setupService(RecordAccessibility.class).onAccessibilityEvent(AccessibilityEvent.obtain(eventType));
		Intent started = shadowOf(app).getNextStartedService();
		return started == null ? null
				: Robolectric.buildService(AutoAnswerMachineService.class, started).create().startCommand(0, 1).get();
	}

	private TelephonyManager phone() {
		return app.getSystemService(TelephonyManager.class);
	}

	private void call(int state, String number) {
		// The shadow reports the new state to the registered listener at once, so state assertions
		// can follow without idling.
		shadowOf(phone()).setCallState(state, number);
	}

	private void idle(long ms) {
		// Advances the main looper's clock by ms and runs everything due, including delayed posts
		// such as the answer delay; idle(0) runs only what is due now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private <T extends PreferenceActivity> T screen(Class<T> cls) throws Exception {
		return open(new Intent(app, cls));
	}

	private void click(PreferenceActivity screen, String key) {
		screen.findPreference(key).performClick(screen.getPreferenceScreen());
	}

	/** Types a value into a text setting's dialog and presses OK, as the user does. */
	private void enter(PreferenceActivity screen, String key, String value) {
		EditTextPreference field = (EditTextPreference) screen.findPreference(key);
		field.performClick(screen.getPreferenceScreen());
		field.getEditText().setText(value);
		((AlertDialog) field.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs what the OK click posted to the main looper, so the new value is in place before
		// the next step.
		idle(0);
	}

	/** The hub's switch on, answering after 3 s. */
	private void machineOn() throws Exception {
		SettingActivity hub = screen(SettingActivity.class);
		// The switch is clicked first, then a 3 s delay is entered; the first call test shows the
		// answer coming at 3000 ms after RINGING and not at 2900.
		hub.amCheckBox.performClick(hub.getPreferenceScreen());
		enter(hub, "key_am_answer_delay", "3");
	}

	private void recordAllOn() throws Exception {
		click(screen(AmRecordSetting.class), "CheckBox_am_record_all");
	}

	/** The data source of the player now playing, or null. */
	private DataSource playing() {
		for (ShadowMediaPlayer player : players) {
			// Only a STARTED player counts, so a finished or stopped greeting gives null.
			if (player.getState() == ShadowMediaPlayer.State.STARTED) {
				return player.getDataSource();
			}
		}
		return null;
	}

	private void recordFor(long ms) throws InterruptedException {
		// Waits for the recording thread to set recordingFlag before sleeping, so ms is counted
		// from the real start; the saved duration check depends on this.
		waitFor(() -> am.recorder.recordingFlag);
		Thread.sleep(ms);
	}

	private void hangUpAndSave() throws InterruptedException {
		call(CALL_STATE_IDLE, null);
		// The machine leaves RECORD_CALL while the recording winds down alongside the test thread,
		// so the state is polled rather than asserted right after IDLE.
		waitFor(() -> am.getAmState() == IDLE_ANSWERING_MACHINE);
	}

	private AmIncomingMessageSetting inbox() throws Exception {
		return screen(AmIncomingMessageSetting.class);
	}

	/** A row of the in-call list as the list screen stores a picked contact, optionally with a greeting picked for it. */
	private void listed(String number, String greeting) {
		MessageContentHelper list = MessageContentHelper.getInstance(app);
		list.prepareIncallValues(number, MessageContentHelper.TYPE_NUMBER, System.currentTimeMillis(), false);
		list.insertIncallMsg(app, null, 0);
		if (greeting != null) {
			// The row just inserted is read back as element 0 and given the greeting path, a 1500
			// ms length and the greeting flag.
			list.updateIncallMsg(list.getAllIncallMsgs()[0].id, greeting, 1500, true);
		}
	}

	private String greeting(int id) {
		// Ids count from 1 and the file array from 0, so id 2 maps to the second preset file name
		// under AmHelper.audioDir.
		return AmHelper.audioDir + app.getResources().getStringArray(R.array.preset_greeting_filename_list)[id - 1];
	}

	@Test
	public void windowStateEventStartsServiceThatFollowsCalls() {
		assertTrue(shadowOf(phone()).getListener() instanceof AmCallStateListener);
		assertSame(app.callController, service.callController);
		assertNull(startedByAccessibility(AccessibilityEvent.TYPE_VIEW_CLICKED));
	}

	@Test
	public void machineAnswersPlaysSelectedGreetingRecordsAndSavesToInbox() throws Exception {
		machineOn();
		// Selects greeting 2 in the app's shared preferences named after the package, where the
		// machine reads its choice.
		app.getSharedPreferences(app.getPackageName(), 0).edit().putInt("key_am_greetings", 2).commit();
		// Sets the Mediatek platform property, so the greeting goes through MediaPlayer and shows
		// up in players; rootPlayerFailsSoftly leaves it unset.
		ShadowSystemProperties.override("ro.mediatek.platform", "MT6735");
		long before = System.currentTimeMillis();
		call(CALL_STATE_RINGING, CALLER);
		assertEquals(WAIT_ACTIVATION, am.getAmState());
		// 2900 ms leaves the 3 s delay unexpired, so nothing is answered yet; the next 100 ms
		// reaches 3000 ms and acceptRingingCall runs once.
		idle(2900);
		assertEquals(0, Telecom.answered);
		idle(100);
		assertEquals(1, Telecom.answered);
		assertEquals(ANSWER_CALL, am.getAmState());
		call(CALL_STATE_OFFHOOK, null);
		assertEquals(PLAY_GREETING, am.getAmState());
		// toDataSource turns the path into the form the player shadow keeps, so the comparison is
		// by path.
		assertEquals(DataSource.toDataSource(greeting(2)), playing());
		// The reported 1500 ms length ends the greeting and the machine moves on to recording.
		idle(1500);
		assertEquals(RECORD_CALL, am.getAmState());
		assertNull(playing());
		recordFor(300);
		hangUpAndSave();

		AmIncomingMessageSetting inbox = inbox();
		assertEquals(1, inbox.messages.length);
		MessageInfo message = inbox.messages[0];
		assertEquals(CALLER, message.number);
		// The date must fall between the test's start and now, and the duration must be at least
		// the 300 ms recorded.
		assertTrue(message.date >= before && message.date <= System.currentTimeMillis());
		assertTrue(message.duration >= 300 && message.duration < 60000);
		assertTrue(message.path.startsWith(Environment.getExternalStorageDirectory() + "/am/"));
		// Only the first four bytes are read; a WAV file starts with the ASCII tag RIFF.
		byte[] head = new byte[4];
		try (FileInputStream wav = new FileInputStream(message.path)) {
			assertEquals(4, wav.read(head));
		}
		assertEquals("RIFF", new String(head, "US-ASCII"));
		NewMessagePreference row = (NewMessagePreference) inbox.getPreferenceScreen().getPreference(0);
		assertEquals(CALLER, row.getTitle());
		// A newly saved message is listed as unread.
		assertFalse(row.isRead());
	}

	@Test
	public void rootPlayerFailsSoftlyAndRecordTimeEndsTheSavedMessage() throws Exception {
		machineOn();
		// A 2 s record limit: 1900 ms after recording starts the state is still RECORD_CALL, and
		// 100 ms more reaches 2000 ms, when the machine stops on its own.
		enter(screen(AmRecordSetting.class), "key_am_record_time", "2");
		call(CALL_STATE_RINGING, CALLER);
		idle(3000);
		call(CALL_STATE_OFFHOOK, null);
		assertEquals(PLAY_GREETING, am.getAmState());
		// Without the Mediatek property the greeting takes the root route, which does not play
		// here; no MediaPlayer starts, yet the state still advances after 1500 ms.
		assertNull(playing());
		idle(1500);
		recordFor(100);
		idle(1900);
		assertEquals(RECORD_CALL, am.getAmState());
		idle(100);
		waitFor(() -> am.getAmState() == IDLE_ANSWERING_MACHINE);
		// The machine is already idle, so this only ends the call; the count of saved messages
		// stays one.
		hangUpAndSave();
		assertEquals(1, inbox().messages.length);
	}

	@Test
	public void listedCallerHearsTheirGreetingOrTheSelectedOneWithoutIt() throws Exception {
		machineOn();
		String own = greeting(3);
		// 10086 gets greeting 3 as its own; CALLER is listed without one, so it hears the selected
		// greeting, 1 by default.
		listed("10086", own);
		listed(CALLER, null);
		ShadowSystemProperties.override("ro.mediatek.platform", "MT6735");
		// Each pair is a ringing number and the greeting path expected once the 3 s delay answers
		// it.
		for (String[] expected : new String[][] { { "10086", own }, { CALLER, greeting(1) } }) {
			call(CALL_STATE_RINGING, expected[0]);
			idle(3000);
			call(CALL_STATE_OFFHOOK, null);
			assertEquals(DataSource.toDataSource(expected[1]), playing());
			hangUpAndSave();
		}
	}

	@Test
	public void greetingPlayedFromTheInCallScreenDuringACall() throws Exception {
		// The player fails on greeting 2's path, so tapping row 2 cannot start playback and the
		// row must not show as playing.
		ShadowMediaPlayer.addException(DataSource.toDataSource(greeting(2)), new IOException());
		ShadowSystemProperties.override("ro.mediatek.platform", "MT6735");
		call(CALL_STATE_RINGING, CALLER);
		AmIncallGreetings screen = screen(AmIncallGreetings.class);
		CheckablePreference first = (CheckablePreference) screen.prefScreen.getPreference(1);
		// List child 2 holds preference 2 of prefScreen, the greeting set to fail.
		View icon = screen.getListView().getChildAt(2).findViewById(R.id.icon);
		icon.performClick();
		idle(0);
		assertFalse(((CheckablePreference) screen.prefScreen.getPreference(2)).isPlaying());
		// with APQ on, a root command plays it on a worker; its end resets the row on the main thread
		app.apqMode = true;
		icon = screen.getListView().getChildAt(1).findViewById(R.id.icon);
		icon.performClick();
		idle(0);
		// The screen clears FLAG_KEEP_SCREEN_ON when playback ends, so this flag tells when the
		// worker's end has reached the main thread.
		waitFor(() -> (screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) == 0);
		assertFalse(first.isPlaying());
		// The icon's description is back to the play text once the row is reset.
		assertEquals(app.getString(R.string.phone_strings_ans_mach_talkback_play_txt), icon.getContentDescription());
	}

	@Test
	public void userPickupStopsMachineAndRecordAllSavesTheCall() throws Exception {
		machineOn();
		recordAllOn();
		call(CALL_STATE_RINGING, CALLER);
		// OFFHOOK right after RINGING, before the 3 s delay, is a user pickup; with record-all on
		// the machine records instead of greeting.
		call(CALL_STATE_OFFHOOK, null);
		assertEquals(PickupType.USER_PICKUP_AM_ENABLE, am.answerSource);
		assertEquals(RECORD_CALL, am.getAmState());
		// No float window is shown for a user pickup.
		assertNull(service.floatView.getParent());
		// Letting the delay pass shows the machine no longer answers a call the user took.
		idle(3000);
		assertEquals(0, Telecom.answered);
		recordFor(100);
		hangUpAndSave();
		assertEquals(CALLER, inbox().messages[0].number);
	}

	@Test
	public void outgoingCallIsRecordedOnlyWithRecordAll() throws Exception {
		call(CALL_STATE_OFFHOOK, null);
		assertEquals(IDLE_ANSWERING_MACHINE, am.getAmState());
		call(CALL_STATE_IDLE, null);
		// With record-all off, an outgoing call leaves the machine idle and nothing is saved; the
		// inbox then holds null rather than an empty array.
		assertNull(inbox().messages);

		recordAllOn();
		// The outgoing-call broadcast carries the dialled number, and the recording of the
		// following OFFHOOK is saved under 10086.
		app.sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "10086"), null);
		idle(0);
		call(CALL_STATE_OFFHOOK, null);
		assertEquals(PickupType.MO_CALL, am.answerSource);
		assertEquals(RECORD_CALL, am.getAmState());
		recordFor(100);
		hangUpAndSave();
		MessageInfo[] saved = inbox().messages;
		assertEquals(1, saved.length);
		assertEquals("10086", saved[0].number);
	}

	@Test
	public void callIsLeftAloneWithMachineOffOrCallerNotListedAndDefaultGreetingOff() throws Exception {
		call(CALL_STATE_RINGING, CALLER);
		// The machine is off at this point, so 5 s of ringing brings no answer and no float
		// window.
		idle(5000);
		assertEquals(IDLE_ANSWERING_MACHINE, am.getAmState());
		assertNull(service.floatView.getParent());
		call(CALL_STATE_IDLE, null);

		machineOn();
		listed("10086", null);
		// The click turns off CheckBox_am_other_need, which reads true when unset; unlisted
		// callers such as CALLER are then left alone.
		click(screen(AmIncallMessageSetting.class), "CheckBox_am_other_need");
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("CheckBox_am_other_need", true));
		call(CALL_STATE_RINGING, CALLER);
		idle(3000);
		assertEquals(IDLE_ANSWERING_MACHINE, am.getAmState());
		assertNull(service.floatView.getParent());
		call(CALL_STATE_IDLE, null);
		call(CALL_STATE_RINGING, "10086");
		// A listed number still enters WAIT_ACTIVATION; no time is advanced, so nothing is
		// answered yet.
		assertEquals(WAIT_ACTIVATION, am.getAmState());
		assertEquals(0, Telecom.answered);
	}

	@Test
	public void floatWindowShowsStateMovesAndHides() throws Exception {
		machineOn();
		call(CALL_STATE_RINGING, CALLER);
		assertNotNull(service.floatView.getParent());
		// Lets the floatUpdater post its first status text.
		idle(0);
		assertEquals("答录机等待接听", AutoAnswerMachineService.floatStatusView.getText().toString());
		// A drag from (2,2) to (102,202) moves the window by the touch offset: x becomes 102 − 2 =
		// 100 and y 202 − 2 less the status bar height.
		service.floatView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, 2, 0));
		service.floatView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 102, 202, 0));
		assertEquals(100, service.layoutParams.x);
		assertEquals(200 - service.statusBarHeight, service.layoutParams.y);
		// Lifting the finger hides the window, records that the user hid it and removes the
		// pending floatUpdater.
		service.floatView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 102, 202, 0));
		assertNull(service.floatView.getParent());
		assertEquals(FloatHideReason.USER_HIDEFLOAT_AM_ENABLE, am.hideFloatMode);
		assertFalse(service.handler.hasCallbacks(service.floatUpdater));
		call(CALL_STATE_IDLE, null);

		// A new answered call shows the window again after the user hid it on the previous call.
		call(CALL_STATE_RINGING, CALLER);
		idle(3000);
		call(CALL_STATE_OFFHOOK, null);
		assertNotNull(service.floatView.getParent());
		assertEquals(app.getString(R.string.am_float_text_playing), AutoAnswerMachineService.floatStatusView.getText());
		call(CALL_STATE_IDLE, null);
		assertNull(service.floatView.getParent());
		assertFalse(service.handler.hasCallbacks(service.floatUpdater));
		idle(5000);
	}

	@Test
	public void lowBalanceTurnsMachineOffAndLeavesCallUnanswered() throws Exception {
		machineOn();
		// isNotFalseVip is forced false so that answering costs points.
		am.amHelper = new AmHelper(app) {
			@Override
			public boolean isNotFalseVip() {
				return false;
			}
		};
		// Exactly one answer's cost: the first call is answered and leaves 0.
		am.amHelper.setLocalJinbi(AmHelper.VIP_JINBI_COST);
		call(CALL_STATE_RINGING, CALLER);
		idle(3000);
		assertEquals(1, Telecom.answered);
		assertEquals(0, am.amHelper.getLocalJinbi());
		call(CALL_STATE_IDLE, null);

		// With 0 points the second call is not answered; the machine turns key_am_enabled off and
		// shows the low-balance toast.
		call(CALL_STATE_RINGING, CALLER);
		idle(3000);
		assertEquals(1, Telecom.answered);
		assertEquals(IDLE_ANSWERING_MACHINE, am.getAmState());
		assertFalse(app.getSharedPreferences(app.getPackageName(), 0).getBoolean("key_am_enabled", true));
		assertEquals(app.getString(R.string.am_toast_account_low), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void recordSettingsChangeWhatTheMachineUses() throws Exception {
		AmRecordSetting settings = screen(AmRecordSetting.class);
		// Each click updates the static CallAnswerMachine flags at once.
		click(settings, "CheckBox_am_enable_speaker");
		assertTrue(CallAnswerMachine.enableSpeaker);
		assertFalse(CallAnswerMachine.recordAll);
		click(settings, "CheckBox_am_record_all");
		click(settings, "CheckBox_am_dual_record");
		click(settings, "CheckBox_am_apq");
		assertTrue(CallAnswerMachine.recordAll && CallAnswerMachine.recordDual && app.apqMode);
		// The statics are cleared by hand and refreshSettings reads them back from the stored
		// preferences, proving the clicks were saved and not only applied.
		CallAnswerMachine.recordAll = CallAnswerMachine.recordDual = CallAnswerMachine.enableSpeaker = false;
		am.refreshSettings();
		assertTrue(CallAnswerMachine.recordAll && CallAnswerMachine.recordDual && CallAnswerMachine.enableSpeaker);
		click(settings, "CheckBox_am_apq");
		am.refreshSettings();
		assertFalse(app.apqMode);

		// 10000 is refused with a toast and the field still holds 60; an empty entry also leaves
		// 60.
		enter(settings, "key_am_record_time", "10000");
		assertEquals(app.getString(R.string.am_toast_reocrd_time_too_high), ShadowToast.getTextOfLatestToast());
		assertEquals("60", ((EditTextPreference) settings.findPreference("key_am_record_time")).getText());
		enter(settings, "key_am_record_time", "");
		assertEquals("60", ((EditTextPreference) settings.findPreference("key_am_record_time")).getText());
	}

	@Test
	public void phoneStateBroadcastRegistersLoggingListener() {
		// Cleared so the broadcast creates and registers a new PhoneStateReceiverListener.
		PhoneReceiver.listener = null;
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		idle(0);
		assertTrue(shadowOf(phone()).getListener() instanceof PhoneStateReceiverListener);
		// System.out is swapped for a buffer only around the three state changes and restored in
		// finally, so a failing call cannot leave it redirected.
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setOut(new PrintStream(log, true));
		try {
			call(CALL_STATE_RINGING, CALLER);
			call(CALL_STATE_OFFHOOK, null);
			call(CALL_STATE_IDLE, null);
		} finally {
			System.setOut(out);
		}
		String text = log.toString();
		assertTrue(text, text.contains("PhoneReceiver 响铃:来电号码" + CALLER) && text.contains("PhoneReceiver 接听")
				&& text.contains("PhoneReceiver 挂断"));
	}
}
