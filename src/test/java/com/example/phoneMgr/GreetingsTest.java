/*
 * Exercises the greeting screens through their real activities: the settings hub launches each
 * one, rows are tapped through ListView children, and context menus and dialogs are driven through
 * ShadowAlertDialog. Before each test the splash's initAm puts the three preset greetings into
 * greeting.db and onto storage, and storeGreeting adds user greetings with ids from 4. Choices
 * land in the app's shared preferences under key_am_greetings and key_am_enabled, and in the
 * answering_machine_enabled system setting. Playback uses player shadows reporting 3000 ms, and
 * recording reads a microphone source filled with one fixed sample.
 */
package com.example.phoneMgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import cn.waps.AppConnect;

/** The greeting screens: list, select, play, record, save, rename, delete and pick. */
public class GreetingsTest extends AppTestBase {
	SharedPreferences prefs;

	@Before
	public void presetsInPlace() {
		prefs = app.getSharedPreferences(app.getPackageName(), 0);
		// Every source reports 3000 ms, so a greeting left playing ends within the 4 s idle in
		// playsOneAtATime.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		// The splash's set-up: the VIP flag and the preset files copied from the assets.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).get();
		// The activity is built but not created, so amHelper is set by hand before initAm runs.
		splash.amHelper = new AmHelper(splash);
		splash.initAm();
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Clicks each hub entry whose intent names the screen's class, then returns the activity the
	 * hub started, or null when none matched.
	 */
	Intent hubEntry(Class<?> screen) throws Exception {
		SettingActivity hub = open(new Intent(app, SettingActivity.class));
		PreferenceScreen s = hub.getPreferenceScreen();
		for (int i = 0; i < s.getPreferenceCount(); i++) {
			Intent target = s.getPreference(i).getIntent();
			if (target != null && target.getComponent().getClassName().equals(screen.getName())) {
				s.getPreference(i).performClick(s);
			}
		}
		return shadowOf(app).getNextStartedActivity();
	}

	/** Stores a user greeting as the record screen's save does; its id follows the 3 presets. */
	String storeGreeting(String name) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), name + ".wav");
		// An empty file is enough for the screens, which list greetings by name and path; the
		// insert must succeed or the test fails.
		file.createNewFile();
		AmGreetingDbAdapter db = new AmGreetingDbAdapter(app);
		db.open();
		assertTrue(db.insertGreeting(name, file.getPath()));
		db.close();
		return file.getPath();
	}

	/** The name of a user greeting in greeting.db, null for a preset or none. */
	String greetingName(int id) {
		AmGreetingDbAdapter db = new AmGreetingDbAdapter(app);
		db.open();
		// Presets have no user name, so null is returned for them without reading one.
		String name = db.isPresetById(id) ? null : db.getGreetingName(id);
		db.close();
		return name;
	}

	View row(PreferenceActivity screen, int position) {
		// Position 0 is the first row; on the greetings screen that is the record entry, so
		// greetings begin at 1.
		return screen.getListView().getChildAt(position);
	}

	/** Long-presses a row and picks an item of the context menu the screen builds. */
	void menu(PreferenceActivity screen, int position, int item) {
		// showContextMenu must return true; the menu then appears as the latest alert dialog,
		// whose item is clicked by index.
		assertTrue(row(screen, position).showContextMenu());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		idle();
	}

	void ok(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	boolean playing(PreferenceActivity screen, int position) {
		// A row counts as playing while its icon's description is the stop text; the screens
		// switch it back to the play text when playback ends.
		return app.getString(R.string.phone_strings_ans_mach_talkback_stop_txt)
				.equals(row(screen, position).findViewById(R.id.icon).getContentDescription());
	}

	void tapIcon(PreferenceActivity screen, int position) {
		row(screen, position).findViewById(R.id.icon).performClick();
		idle();
	}

	/** Plays row 2 from its icon, then row 3, which stops row 2, then stops row 3; row 2 then plays to its end. */
	void playsOneAtATime(PreferenceActivity screen) {
		tapIcon(screen, 2);
		assertTrue(playing(screen, 2));
		tapIcon(screen, 3);
		assertFalse(playing(screen, 2));
		assertTrue(playing(screen, 3));
		assertFalse(playing(screen, 1));
		tapIcon(screen, 3);
		assertFalse(playing(screen, 3));
		tapIcon(screen, 2);
		// 4 s passes the 3000 ms length the player shadow reports, so the player completes and the
		// row resets.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertFalse(playing(screen, 2));
	}

	boolean checked(PreferenceActivity screen, int position) {
		PreferenceGroup group = screen.getPreferenceScreen();
		// Rows may be either preference type, each with its own isChecked.
		return group.getPreference(position) instanceof GreetingPreference
				? ((GreetingPreference) group.getPreference(position)).isChecked()
				: ((CheckablePreference) group.getPreference(position)).isChecked();
	}

	@Test
	public void defaultScreenListsAndSelectsGreetings() throws Exception {
		storeGreeting("我的问候语");
		AmGreetingsSetting screen = open(hubEntry(AmGreetingsSetting.class));
		String[] titles = { "录制新问候语", "默认问候语", "外出问候语", "会议问候语", "我的问候语" };
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], screen.greetingsGroup.getPreference(i).getTitle());
		}
		String[] files = app.getResources().getStringArray(R.array.preset_greeting_filename_list);
		AmGreetingDbAdapter db = new AmGreetingDbAdapter(app);
		db.open();
		// Preset ids 1..N match array entries 0..N−1, and each file must exist as initAm copied
		// it.
		for (int id = 1; id <= files.length; id++) {
			assertEquals(AmHelper.audioDir + files[id - 1], db.getGreetingPath(id));
			assertTrue(new File(db.getGreetingPath(id)).exists());
		}
		db.close();
		// Greeting 1 is checked before anything is chosen.
		assertTrue(checked(screen, 1));
		// VIP (as the splash set it): a preset past the first may be chosen.
		row(screen, 2).performClick();
		assertEquals(2, prefs.getInt("key_am_greetings", 1));
		// Not VIP: presets 2..N are refused, user greetings are not.
		app.trialStatus = "false";
		// Row 3 is the third preset, refused with a toast, so the stored choice stays 2.
		row(screen, 3).performClick();
		assertEquals("需要升级VIP用户才能使用", ShadowToast.getTextOfLatestToast());
		assertEquals(2, prefs.getInt("key_am_greetings", 1));
		row(screen, 4).performClick();
		assertEquals(4, prefs.getInt("key_am_greetings", 1));
		// Only row 4, the user greeting, remains checked.
		for (int i = 1; i < titles.length; i++) {
			assertEquals(i == 4, checked(screen, i));
		}
	}

	@Test
	public void iconPlaysOneGreetingAtATime() throws Exception {
		playsOneAtATime(open(hubEntry(AmGreetingsSetting.class)));
	}

	AmRecordGreetingActivity recordScreen(AmGreetingsSetting screen) throws Exception {
		PreferenceScreen entry = (PreferenceScreen) screen.findPreference("key_am_record_new_greeting");
		entry.performClick(screen.getPreferenceScreen());
		Intent next = shadowOf(app).getNextStartedActivity();
		// Null when the entry opens no activity, as when ten user greetings are stored.
		return next == null ? null : open(next);
	}

	/** Records from the microphone for a second, until the button or, with byButton false, the time limit stops it. */
	void record(AmRecordGreetingActivity screen, boolean byButton) throws Exception {
		// Free space is registered so recording may start; recordingWithoutFreeSpaceIsRefused runs
		// without it.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] audioData, int offset, int size, boolean blocking) {
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					return 0;
				}
				// Every sample is 0x1234, which the WAV data stores as 0x34 then 0x12 right after
				// the 44-byte header, as the save test checks.
				Arrays.fill(audioData, offset, offset + size, (short) 0x1234);
				return size;
			}
		});
		Button button = screen.findViewById(R.id.record_button);
		button.performClick();
		TextView time = screen.findViewById(R.id.record_time);
		// Waits until the shown time reaches one second and the recording thread reports it is
		// recording.
		waitFor(() -> "00:01".contentEquals(time.getText()) && screen.recorder.recordingFlag);
		if (byButton) {
			button.performClick();
		} else {
			// Advances the looper 30.5 s, past the time limit, so the screen stops recording on
			// its own.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30500));
		}
		waitFor(() -> screen.state == RecordState.FINISH_RECORDING);
	}

	@Test
	public void recordedGreetingIsPlayedAndSaved() throws Exception {
		AmRecordGreetingActivity recorder = recordScreen(open(hubEntry(AmGreetingsSetting.class)));
		Button save = recorder.findViewById(R.id.save_button);
		// Save stays disabled until something is recorded.
		assertFalse(save.isEnabled());
		record(recorder, true);
		File wav = new File(recorder.messageFilePath);
		// Recordings go into the am folder of external storage.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "am"), wav.getParentFile());
		byte[] head = Files.readAllBytes(wav.toPath());
		assertEquals("RIFF", new String(head, 0, 4));
		assertEquals("WAVE", new String(head, 8, 4));
		assertTrue(wav.getName().endsWith(".wav") && head.length > 46 && head[44] == 0x34 && head[45] == 0x12);

		Button play = recorder.findViewById(R.id.play_button);
		play.performClick();
		idle();
		assertEquals(RecordState.PLAY_GREETING, recorder.state);
		assertTrue(recorder.mediaPlayer.isPlaying());
		// A second tap on play stops playback and returns to FINISH_RECORDING.
		play.performClick();
		idle();
		assertEquals(RecordState.FINISH_RECORDING, recorder.state);

		recorder.entryText.setText("上班时间");
		save.performClick();
		// Save finishes with RESULT_OK and stores the name under id 4, the first after the
		// presets.
		assertTrue(recorder.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
		assertEquals("上班时间", greetingName(4));
		AmGreetingsSetting screen = open(hubEntry(AmGreetingsSetting.class));
		assertEquals("上班时间", screen.greetingsGroup.getPreference(4).getTitle());
		// Saving keeps the WAV file in place.
		assertTrue(wav.exists());
	}

	@Test
	public void recordingStopsAtLimitAndLongNameOrDiscardIsChecked() throws Exception {
		AmRecordGreetingActivity recorder = recordScreen(open(hubEntry(AmGreetingsSetting.class)));
		record(recorder, false);
		File wav = new File(recorder.messageFilePath);
		assertTrue(wav.exists());

		// A 33-character name is refused with a toast and the screen stays open.
		recorder.entryText.setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三");
		recorder.findViewById(R.id.save_button).performClick();
		assertEquals(app.getString(R.string.phone_strings_ans_mach_greeting_toast_name_too_long_txt),
				ShadowToast.getTextOfLatestToast());
		assertFalse(recorder.isFinishing());

		// The first back press asks; No keeps the screen open, the second press asks again and OK
		// finishes it with RESULT_CANCELED.
		recorder.onBackPressed();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertFalse(recorder.isFinishing());
		recorder.onBackPressed();
		ok(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(recorder.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(recorder).getResultCode());
	}

	@Test
	public void recordingWithoutFreeSpaceIsRefused() throws Exception {
		AmRecordGreetingActivity recorder = recordScreen(open(hubEntry(AmGreetingsSetting.class)));
		// No free space is registered in this test, so recording does not start and the state
		// stays WAIT_RECORDING.
		recorder.findViewById(R.id.record_button).performClick();
		idle();
		assertEquals(RecordState.WAIT_RECORDING, recorder.state);
		assertEquals(app.getString(R.string.phone_strings_ans_mach_greeting_memory_full_txt),
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void eleventhGreetingIsRefused() throws Exception {
		// With ten user greetings stored, the record entry shows the memory-full alert and opens
		// nothing.
		for (int i = 0; i < 10; i++) {
			storeGreeting("问候" + i);
		}
		AmGreetingsSetting screen = open(hubEntry(AmGreetingsSetting.class));
		assertNull(recordScreen(screen));
		assertEquals(app.getString(R.string.phone_strings_ans_mach_greeting_alert_memory_full_txt),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	/** The in-call list with one number, opened from the hub, and the pick screen it starts for that row. */
	ActivityController<AmIncallMessageSetting> incallList;
	Intent pickRequest;

	AmGreetingsSettingForPick pickScreen() throws Exception {
		MessageContentHelper messages = MessageContentHelper.getInstance(app);
		messages.prepareIncallValues("10086", MessageContentHelper.TYPE_NUMBER, System.currentTimeMillis(), false);
		messages.insertIncallMsg(app, null, 0);
		// Built through a controller rather than open, so the test can later pause it, deliver the
		// pick result and resume it.
		incallList = Robolectric.buildActivity(AmIncallMessageSetting.class,
				hubEntry(AmIncallMessageSetting.class)).setup();
		idle();
		// Long-presses row 2, the 10086 entry, and takes menu item 1, which starts the pick screen
		// for a result.
		menu(incallList.get(), 2, 1);
		pickRequest = shadowOf(incallList.get()).getNextStartedActivityForResult().intent;
		return open(pickRequest);
	}

	@Test
	public void renameUserGreetingInAllThreeScreens() throws Exception {
		storeGreeting("旧名字");
		PreferenceActivity[] screens = { open(hubEntry(AmGreetingsSetting.class)),
				open(hubEntry(AmIncallGreetings.class)), pickScreen() };
		for (PreferenceActivity screen : screens) {
			// Row 4 is the stored user greeting; item 1 of its menu renames it.
			menu(screen, 4, 1);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			EditText name = (EditText) shadowOf(dialog).getView();
			Button okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
			// OK is disabled only for an empty name; a too-long name enables it and is refused
			// when pressed.
			name.setText("");
			assertFalse(okButton.isEnabled());
			name.setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三");
			assertTrue(okButton.isEnabled());
			ok(dialog);
			assertEquals(app.getString(R.string.phone_strings_ans_mach_greeting_toast_name_too_long_txt),
					ShadowToast.getTextOfLatestToast());
			String newName = "新名字" + screen.getClass().getSimpleName();
			// name and dialog are the ones fetched above; the test relies on the second menu pick
			// showing that same dialog again.
			menu(screen, 4, 1);
			name.setText(newName);
			ok(dialog);
			assertEquals(newName, greetingName(4));
			assertEquals(newName, screen.getPreferenceScreen().getPreference(4).getTitle());
		}
	}

	@Test
	public void deleteGreetingsAndDisableMachineWithTheLast() throws Exception {
		String path = storeGreeting("要删的");
		prefs.edit().putBoolean("key_am_enabled", true).apply();
		AmGreetingsSetting screen = open(hubEntry(AmGreetingsSetting.class));
		// Selects the user greeting so that deleting it exercises the fallback selection.
		row(screen, 4).performClick();
		// With presets left, deleting the active user greeting selects the first row instead.
		menu(screen, 4, 0);
		ok(ShadowAlertDialog.getLatestAlertDialog());
		// Four rows remain, the record entry and three presets; the file is gone, the choice falls
		// back to 1 and the machine stays on.
		assertEquals(4, screen.greetingsGroup.getPreferenceCount());
		assertFalse(new File(path).exists());
		assertEquals(1, prefs.getInt("key_am_greetings", -2));
		assertTrue(prefs.getBoolean("key_am_enabled", false));

		// A list holding a single greeting: deleting it turns the machine off.
		AmGreetingDbAdapter db = new AmGreetingDbAdapter(app);
		db.open();
		// Removing the three presets means the next stored greeting is the list's only one.
		for (int id = 1; id <= 3; id++) {
			db.deleteGreeting(id);
		}
		db.close();
		storeGreeting("最后一条");
		// Reloads the rows from the database after the changes made around the screen.
		screen.refreshGreetings();
		idle();
		menu(screen, 1, 0);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.phone_strings_ans_mach_greeting_alert_txt), shadowOf(alert).getMessage());
		ok(alert);
		// Deleting the only greeting sets the system setting to 0, leaves the record entry alone,
		// stores -1 as the choice, and refreshSettings then reads the machine as off.
		assertEquals(0, Settings.System.getInt(app.getContentResolver(), "answering_machine_enabled", -1));
		assertEquals(1, screen.greetingsGroup.getPreferenceCount());
		assertEquals(-1, prefs.getInt("key_am_greetings", 1));
		app.callController.refreshSettings();
		assertFalse(CallAnswerMachine.amEnabled);

		// The next saved greeting is selected again where every screen reads it.
		AmRecordGreetingActivity recorder = recordScreen(screen);
		record(recorder, true);
		recorder.findViewById(R.id.save_button).performClick();
		// Saving into the empty list makes the new greeting the choice again, stored as 1, and its
		// row is checked.
		assertEquals(1, prefs.getInt("key_am_greetings", -1));
		screen.refreshGreetings();
		assertTrue(checked(screen, 1));
	}

	@Test
	public void deletingTheLastGreetingInTheOtherScreensTurnsTheMachineOff() throws Exception {
		AmGreetingDbAdapter db = new AmGreetingDbAdapter(app);
		db.open();
		for (int id = 1; id <= 3; id++) {
			db.deleteGreeting(id);
		}
		// getFirstGreetingId gives -1 once no greeting is left.
		assertEquals(-1, db.getFirstGreetingId());
		db.close();
		// Pass 0 uses the in-call screen and pass 1 the pick screen; each stores one greeting,
		// turns the machine on in both stores and deletes row 1.
		for (int i = 0; i < 2; i++) {
			storeGreeting("最后一条");
			prefs.edit().putBoolean("key_am_enabled", true).apply();
			Settings.System.putInt(app.getContentResolver(), "answering_machine_enabled", 1);
			PreferenceActivity screen = i == 0 ? open(hubEntry(AmIncallGreetings.class)) : pickScreen();
			menu(screen, 1, 0);
			ok(ShadowAlertDialog.getLatestAlertDialog());
			assertEquals(1, screen.getPreferenceScreen().getPreferenceCount());
			assertFalse(prefs.getBoolean("key_am_enabled", true));
			assertEquals(0, Settings.System.getInt(app.getContentResolver(), "answering_machine_enabled", -1));
		}
	}

	@Test
	public void durationOfAnUnplayableResourceIsZero() throws Exception {
		AmGreetingsSetting screen = open(hubEntry(AmGreetingsSetting.class));
		// With no media info the player cannot report a length, and getAudioDuration answers 0
		// instead of failing.
		ShadowMediaPlayer.setMediaInfoProvider(source -> null);
		assertEquals(0, screen.getAudioDuration(R.raw.tone_for_leavemsg));
	}

	@Test
	public void pickedGreetingBecomesTheIncallRowsGreeting() throws Exception {
		String path = storeGreeting("我的留言");
		AmGreetingsSettingForPick pick = pickScreen();
		playsOneAtATime(pick);
		// The pick button finishes with RESULT_OK and puts name, path and isPreset false into the
		// result extras under the keys the list screen reads.
		row(pick, 4).findViewById(R.id.pick_button).performClick();
		assertTrue(pick.isFinishing());
		Intent result = shadowOf(pick).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
		assertEquals("我的留言", result.getStringExtra("filenanme"));
		assertEquals(path, result.getStringExtra("uri"));
		assertFalse(result.getBooleanExtra("isPreset", true));

		// Pausing, handing over the result and resuming follows the order in which Android returns
		// to the list.
		incallList.pause();
		shadowOf(incallList.get()).receiveResult(pickRequest, Activity.RESULT_OK, result);
		incallList.resume();
		idle();
		MessageInfo message = MessageContentHelper.getInstance(app).getAllIncallMsgs()[0];
		// The picked path becomes the row's uri with the greeting flag set, and the row shows the
		// greeting's name.
		assertEquals(path, message.uri);
		assertTrue(message.isGreeting);
		assertEquals("我的留言", ((TextView) row(incallList.get(), 2).findViewById(R.id.incallmsg)).getText());
	}

	@Test
	public void incallScreenSelectsAndPlaysWithoutACall() throws Exception {
		storeGreeting("我的问候语");
		AmIncallGreetings screen = open(hubEntry(AmIncallGreetings.class));
		// Five preferences: the three presets, the stored greeting and one row at position 0 ahead
		// of them.
		assertEquals(5, screen.prefScreen.getPreferenceCount());
		assertTrue(checked(screen, 1));
		row(screen, 4).performClick();
		assertEquals(4, prefs.getInt("key_am_greetings", 1));
		assertTrue(checked(screen, 4));
		assertFalse(checked(screen, 1));
		playsOneAtATime(screen);
	}

	@Test
	public void incallScreenPlayDuringACallIsCharged() throws Exception {
		AmIncallGreetings screen = open(hubEntry(AmIncallGreetings.class));
		CheckablePreference greeting = (CheckablePreference) screen.prefScreen.getPreference(1);
		// A helper that never counts as VIP makes playing during a call cost points.
		greeting.helper = new AmHelper(screen) {
			@Override
			public boolean isNotFalseVip() {
				return false;
			}
		};
		// The balance of 7 arrives through a background refresh, so the test waits until the local
		// balance shows it.
		AppConnect.setPointsForTest(7);
		greeting.helper.refreshLocalPoints();
		waitFor(() -> greeting.helper.getLocalJinbi() == 7);
		prefs.edit().putBoolean("key_am_enabled", true).apply();
		// callState 1 makes the screen treat the phone as in a call.
		AutoAnswerMachineService.callState = 1;

		// Not Mediatek: the root route is taken, and fails here.
		tapIcon(screen, 1);
		// One play costs PLAY_JINBI_COST out of 7; the low-balance toast and key_am_enabled off
		// follow, and the root failure toast comes last.
		assertEquals(7 - AmHelper.PLAY_JINBI_COST, greeting.helper.getLocalJinbi());
		assertTrue(ShadowToast.showedToast(app.getString(R.string.am_toast_account_low)));
		assertFalse(prefs.getBoolean("key_am_enabled", true));
		assertEquals(app.getString(R.string.phone_strings_unable_to_get_root), ShadowToast.getTextOfLatestToast());
		assertFalse(greeting.isPlaying());

		// Mediatek: the player plays into the call.
		ShadowSystemProperties.override("ro.mediatek.platform", "MT6735");
		tapIcon(screen, 1);
		assertTrue(greeting.isPlaying());
		// Playing into the call points the screen's volume keys at the voice call stream.
		assertEquals(AudioManager.STREAM_VOICE_CALL, screen.getVolumeControlStream());
	}
}
