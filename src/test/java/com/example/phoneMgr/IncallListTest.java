/*
 * Drives the in-call list screen under Robolectric. Numbers reach the list either straight through
 * the shared message store or by a pick from the stub contacts provider. Greetings and audio files
 * are attached through the greeting picker, the row context menu and the file picker dialog.
 * openList builds the activity and keeps its controller, and answer needs that controller to move
 * the same activity through the lifecycle around a returned result, so openList must run first.
 * Each test checks both the stored rows and the rows the screen binds, plus the setting the list
 * drives.
 */
package com.example.phoneMgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.example.phoneMgr.filepicker.FilePickerDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The in-call list (AmIncallMessageSetting) and its file picker. */
public class IncallListTest extends MessageTestBase {
	/**
	 * Set by openList and reused by answer, so both must act on the same activity instance.
	 */
	private ActivityController<AmIncallMessageSetting> controller;

	private AmIncallMessageSetting openList() {
		// setup() creates, starts and resumes the activity, and the idle that follows lets posted
		// work finish before the list is read.
		controller = Robolectric.buildActivity(AmIncallMessageSetting.class).setup();
		idle();
		return controller.get();
	}

	/** Stores a number as "add to list" does. */
	private void add(String number, long date) {
		// insertIncallMsg gets a null path and zero duration, so a new row has no message file;
		// the file picker test asserts that null path before its pick.
		store.prepareIncallValues(number, MessageContentHelper.TYPE_NUMBER, date, false);
		store.insertIncallMsg(app, null, 0);
	}

	/** Answers the screen the list started, as Android does: paused meanwhile, resumed after the result. */
	private ShadowActivity.IntentForResult answer(AmIncallMessageSetting list, int code, Intent data) {
		// Takes the request the screen started for a result and returns it, so callers can check
		// its intent and request code.
		ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
		// The activity is paused and stopped before the result arrives and restarted afterwards,
		// so the screen's result and resume handling run in the order a device uses.
		controller.pause().stop();
		shadowOf(list).receiveResult(request.intent, code, data);
		controller.restart().resume();
		idle();
		return request;
	}

	@Test
	public void addToListPicksAContactAndStoresItsNumber() {
		AmIncallMessageSetting list = openList();
		PreferenceScreen screen = list.getPreferenceScreen();
		// Entry 0 starts the contact pick, and a cancelled pick must store nothing, so the store
		// still returns null.
		screen.getPreference(0).performClick(screen);
		ShadowActivity.IntentForResult pick = answer(list, Activity.RESULT_CANCELED, null);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, pick.intent.getData());
		assertEquals(2, pick.requestCode);
		assertNull(store.getAllIncallMsgs());

		screen.getPreference(0).performClick(screen);
		// The appended URI has the path /data/7, so the stub provider answers with NUMBER, and the
		// screen's lookup of NUMBER then finds NAME for the row title.
		answer(list, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, "7")));
		assertEquals(NUMBER, store.getAllIncallMsgs()[0].number);
		assertFalse(showsOverText(list, R.string.phone_strings_ans_mach_no_incallmessage_txt));
		// Rows 0 and 1 are the add entry and the switch, so the first number sits at row 2.
		View row = row(list, 2);
		assertEquals(NAME, text(row, android.R.id.title));
		assertEquals(NUMBER, text(row, R.id.timeAndDate));
		// "CheckBox_am_other_need": open to change once the list has a number; the machine reads it
		assertTrue(screen.getPreference(1).isEnabled());
		screen.getPreference(1).performClick(screen);
		// The click flipped the stored switch; refreshSettings makes the call controller reread
		// it.
		app.callController.refreshSettings();
		assertFalse(app.callController.otherNeedAm);
	}

	@Test
	public void menuSetsGreetingPlaysAndDeletes() {
		// With dates 1000 and 2000 the newer 10010 shows at row 2 and 10086 at row 3, which is
		// also index 1 of the store's array read below.
		add("10086", 1000);
		add("10010", 2000);
		AmIncallMessageSetting list = openList();
		PreferenceScreen screen = list.getPreferenceScreen();
		// Item 1 of row 3's menu opens the greeting picker, which the screen starts with request
		// code 1.
		menu(list, 3, 1);
		AmGreetingDbAdapter greetings = new AmGreetingDbAdapter(app);
		greetings.open();
		// Greeting 1 gives a real name and path to send back as the picker's reply.
		String name = greetings.getGreetingName(1), path = greetings.getGreetingPath(1);
		greetings.close();
		ShadowActivity.IntentForResult pick = answer(list, Activity.RESULT_OK, new Intent()
				.putExtra("filenanme", name).putExtra("uri", path).putExtra("isPreset", true));
		assertEquals(AmGreetingsSettingForPick.class.getName(), pick.intent.getComponent().getClassName());
		assertEquals(1, pick.requestCode);
		MessageInfo set = store.getAllIncallMsgs()[1];
		assertEquals(path, set.path);
		// The duration is 5000 because the base set-up's media info provider reports that length
		// for every source.
		assertEquals(5000, set.duration);
		assertTrue(set.isGreeting);
		View row = row(list, 3);
		assertEquals(name, text(row, R.id.incallmsg));

		AmIncallMessagePreference pref = (AmIncallMessagePreference) screen.getPreference(3);
		// A click on the row starts its player and a second click stops it.
		row.performClick();
		idle();
		assertTrue(pref.player.isPlaying());
		row.performClick();
		idle();
		assertFalse(pref.player.isPlaying());

		// Item 2 of row 2's menu deletes only that number, here 10010, after the dialog is
		// confirmed, leaving 10086 to move up to row 2.
		menu(list, 2, 2);
		confirm();
		assertEquals(list.getString(R.string.phone_strings_ans_mach_incoming_message_toast_message_deleted_txt),
				ShadowToast.getTextOfLatestToast());
		assertEquals(3, screen.getPreferenceCount());
		assertEquals("10086", text(row(list, 2), android.R.id.title));

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(app);
		// The switch is forced off first, so the test can see that clearing the list turns it back
		// on.
		settings.edit().putBoolean("CheckBox_am_other_need", false).commit();
		// Item 3 clears every number; with none left, the switch row is disabled and the empty
		// text is shown over the list.
		menu(list, 2, 3);
		confirm();
		assertNull(store.getAllIncallMsgs());
		assertEquals(2, screen.getPreferenceCount());
		assertTrue(showsOverText(list, R.string.phone_strings_ans_mach_no_incallmessage_txt));
		assertFalse(screen.getPreference(1).isEnabled());
		assertTrue(settings.getBoolean("CheckBox_am_other_need", false));
	}

	/**
	 * Builds each cell through the adapter and reads its fileName text, giving the listing in
	 * adapter order.
	 */
	private static List<String> names(GridView grid) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			names.add(text(grid.getAdapter().getView(i, null, grid), R.id.fileName));
		}
		return names;
	}

	/**
	 * A full down-and-up Back press: in a subfolder the picker goes up one level, and at its top
	 * folder it closes.
	 */
	private static void back(Dialog dialog) {
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void filePickerListsFoldersAndAudioAndHandsThePickBack() throws Exception {
		add("10086", 1000);
		// notes.txt must stay out of the listing, while the folder Zed and b_dir, which holds
		// c.mp3, must appear.
		File wav = file("a.wav");
		file("notes.txt");
		file("b_dir/c.mp3");
		new File(wav.getParentFile(), "Zed").mkdir();
		AmIncallMessageSetting list = openList();
		menu(list, 2, 0);
		// With storage not yet mounted, opening the picker from the menu only yields this toast.
		assertEquals("没有SD卡", ShadowToast.getTextOfLatestToast());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		menu(list, 2, 0);
		Dialog picker = ShadowDialog.getLatestDialog();
		GridView grid = picker.findViewById(R.id.grid_view);
		View empty = picker.findViewById(R.id.empty_text);
		// The capitalised folder Zed is listed before a.wav.
		assertEquals(Arrays.asList("Zed", "a.wav", "b_dir"), names(grid));
		assertEquals(R.drawable.folder, icon(grid.getAdapter().getView(0, null, grid), R.id.fileIcon));
		// Zed is empty, so the grid shows no cells and the empty text becomes visible.
		grid.performItemClick(null, 0, 0);
		assertEquals(0, names(grid).size());
		assertEquals(View.VISIBLE, empty.getVisibility());
		back(picker);
		// Back at the top, position 2 is b_dir, whose only audio file is c.mp3.
		grid.performItemClick(null, 2, 0);
		assertEquals(Arrays.asList("c.mp3"), names(grid));
		assertEquals(View.GONE, empty.getVisibility());
		// the last picker made sets the rule for all: in APQ mode only WAV files are audio
		app.apqMode = true;
		new FilePickerDialog(list, null);
		// Picking c.mp3 is now refused with a toast, and the dialog stays open.
		grid.performItemClick(null, 0, 0);
		assertEquals("非音频文件不能选择", ShadowToast.getTextOfLatestToast());
		assertTrue(picker.isShowing());
		back(picker);
		// Two Back presses: the first returns to the top folder's three entries and the second
		// closes the picker, with nothing stored.
		assertEquals(3, names(grid).size());
		back(picker);
		assertFalse(picker.isShowing());
		assertNull(store.getAllIncallMsgs()[0].path);

		menu(list, 2, 0);
		picker = ShadowDialog.getLatestDialog();
		grid = picker.findViewById(R.id.grid_view);
		// Position 1 is a.wav, which is still accepted in APQ mode; the pick closes the picker and
		// stores the file.
		grid.performItemClick(null, 1, 0);
		assertFalse(picker.isShowing());
		MessageInfo set = store.getAllIncallMsgs()[0];
		assertEquals(wav, new File(set.path));
		assertEquals(5000, set.duration);
		assertFalse(set.isGreeting);
		// The row shows the file name without its extension.
		assertEquals("a", text(row(list, 2), R.id.incallmsg));
	}
}
