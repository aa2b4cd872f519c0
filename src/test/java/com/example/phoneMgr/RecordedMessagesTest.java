/*
 * Tests the recorded-message list and the message store that it shares with the in-call list.
 * record creates an empty file named after the date and stores a voicemail row that points to it
 * with a 5000 ms duration, which matches the length the base set-up's media player reports. Tests
 * cover title and icon binding, newest-first order, one message playing at a time, deletion of
 * rows together with their files, the separation of voicemail and in-call rows whose ids overlap,
 * a call-log row's voicemail_uri when an older version-2 database file is present, and a message
 * whose file fails to open.
 */
package com.example.phoneMgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

/** Recorded messages (AmIncomingMessageSetting) and the message store behind both lists. */
public class RecordedMessagesTest extends MessageTestBase {

	/** Stores a 5 s message as the answering machine does. */
	private File record(String number, int type, long date) throws Exception {
		// The file name comes from the date, so calls with different dates get different files.
		File wav = file(date + ".wav");
		// prepareVoicemailValues stages the number, type and date, and insertVoicemail stores them
		// with the path and duration.
		store.prepareVoicemailValues(number, type, date);
		store.insertVoicemail(app, wav.getPath(), 5000);
		return wav;
	}

	private AmIncomingMessageSetting openList() throws Exception {
		return open(new Intent(app, AmIncomingMessageSetting.class));
	}

	private static NewMessagePreference pref(AmIncomingMessageSetting list, int i) {
		return (NewMessagePreference) list.getPreferenceScreen().getPreference(i);
	}

	@Test
	public void listShowsCallersNewestFirstAndPlayingMarksHeard() throws Exception {
		// The offsets order the rows as now (NUMBER, shown as NAME), then payphone, unknown,
		// private, and finally 10086 at five seconds earlier.
		long now = System.currentTimeMillis();
		record("10086", MessageContentHelper.TYPE_NUMBER, now - 5000);
		record(NUMBER, MessageContentHelper.TYPE_NUMBER, now);
		record("", MessageContentHelper.TYPE_PAYPHONE, now - 1000);
		record("", MessageContentHelper.TYPE_UNKNOWN, now - 2000);
		record("", MessageContentHelper.TYPE_PRIVATE, now - 3000);
		AmIncomingMessageSetting list = openList();
		String[] titles = { NAME, list.getString(R.string.payphone), list.getString(R.string.unknown),
				list.getString(R.string.private_num), "10086" };
		for (int i = 0; i < titles.length; i++) {
			View row = row(list, i);
			assertEquals(titles[i], text(row, android.R.id.title));
			// No message has been heard yet, so every row shows the new icon.
			assertEquals(R.drawable.answering_machine_message_new_icn, icon(row, R.id.icon));
		}
		View first = row(list, 0);
		TextView title = first.findViewById(android.R.id.title);
		// An unheard message has a bold title.
		assertSame(Typeface.DEFAULT_BOLD, title.getTypeface());
		assertEquals(DateUtils.formatDateRange(app, now, now,
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE), text(first, R.id.timeAndDate));
		// The 5000 ms duration is shown as 00:05.
		assertEquals("00:05", text(first, R.id.duration));

		first.performClick();
		idle();
		assertTrue(pref(list, 0).player.isPlaying());
		// Playing the message marks it heard, and its title drops back to the normal typeface.
		assertSame(Typeface.DEFAULT, title.getTypeface());
		MessageInfo[] stored = store.getAllVoicemails();
		// For voicemails isGreeting holds the heard mark; only stored[0], the newest message and
		// the one played, has it set.
		assertTrue(stored[0].isGreeting);
		assertFalse(stored[1].isGreeting);
	}

	@Test
	public void playingAnotherStopsTheFirst() throws Exception {
		record("10086", MessageContentHelper.TYPE_NUMBER, 1000);
		record("10010", MessageContentHelper.TYPE_NUMBER, 2000);
		AmIncomingMessageSetting list = openList();
		View first = row(list, 0), second = row(list, 1);
		first.performClick();
		idle();
		assertTrue(pref(list, 0).player.isPlaying());
		second.performClick();
		idle();
		// Starting the second message stops the first, so at most one player runs at a time.
		assertFalse(pref(list, 0).player.isPlaying());
		assertTrue(pref(list, 1).player.isPlaying());
		second.performClick();
		idle();
		assertFalse(pref(list, 1).player.isPlaying());
		// A stopped row shows the play icon rather than the new icon.
		assertEquals(R.drawable.answering_machine_message_play_icn, icon(second, R.id.icon));
		// played to its end, a message stops by itself
		first.performClick();
		// Six seconds is past the 5 s length, so playback ends by itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertFalse(pref(list, 0).isPlaying());
		assertEquals(R.drawable.answering_machine_message_play_icn, icon(first, R.id.icon));
	}

	@Test
	public void deleteOneWithItsFileThenAllAfterConfirming() throws Exception {
		File older = record("10086", MessageContentHelper.TYPE_NUMBER, 1000);
		File newer = record("10010", MessageContentHelper.TYPE_NUMBER, 2000);
		AmIncomingMessageSetting list = openList();
		// Row 1 is the older 10086; cancelling the dialog must keep both rows.
		menu(list, 1, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(2, store.getAllVoicemails().length);
		menu(list, 1, 0);
		confirm();
		// Deleting a row also deletes its file, and only that file.
		assertFalse(older.exists());
		assertTrue(newer.exists());
		assertEquals(list.getString(R.string.phone_strings_ans_mach_incoming_message_toast_message_deleted_txt),
				ShadowToast.getTextOfLatestToast());
		assertEquals(1, list.getPreferenceScreen().getPreferenceCount());
		assertEquals("10010", text(row(list, 0), android.R.id.title));

		// Item 1 of the menu deletes all messages after the confirm.
		menu(list, 0, 1);
		confirm();
		assertNull(store.getAllVoicemails());
		assertEquals(0, list.getPreferenceScreen().getPreferenceCount());
		assertTrue(showsOverText(list, R.string.phone_strings_ans_mach_inbox_no_message_txt));
	}

	@Test
	public void storeKeepsVoicemailsAndInCallRowsApart() throws Exception {
		store.prepareIncallValues("10010", MessageContentHelper.TYPE_NUMBER, 2000, false);
		store.insertIncallMsg(app, null, 0);
		// a greeting is picked for a listed number while a message is being saved;
		// both tables number their first row 1
		store.prepareVoicemailValues("10086", MessageContentHelper.TYPE_NUMBER, 1000);
		// Id 1 here is the in-call row; the staged voicemail values must survive this update.
		store.updateIncallMsg(1, "/x.wav", 3000, true);
		store.insertVoicemail(app, file("1000.wav").getPath(), 5000);
		// markVoicemailRead sets the voicemail's isGreeting flag, which is checked below.
		store.markVoicemailRead(1);
		MessageInfo voicemail = store.getAllVoicemails()[0], incall = store.getAllIncallMsgs()[0];
		assertEquals("10086", voicemail.number);
		assertEquals(5000, voicemail.duration);
		assertTrue(voicemail.isGreeting);
		assertEquals("10010", incall.number);
		assertEquals("/x.wav", incall.path);
		assertEquals(3000, incall.duration);
		assertTrue(incall.isGreeting);

		// The call returns the number of rows deleted, and the in-call row with the same id stays
		// in place.
		assertEquals(1, store.deleteVoicemailById(1, voicemail.path));
		assertNull(store.getAllVoicemails());
		assertEquals(1, store.getAllIncallMsgs().length);
		assertEquals(1, store.deleteAllIncallMsgs());
		assertNull(store.getAllIncallMsgs());
	}

	@Test
	public void olderStoreIsRebuiltAndCallLogsKeepTheirVoicemailLink() {
		// A database file is written at version 2 with the current onCreate schema, so the app
		// meets that older file when it next opens the store.
		SQLiteDatabase old = app.openOrCreateDatabase("am_message.db", 0, null);
		new AmMessageDbHelper(app).onCreate(old);
		old.setVersion(2);
		old.close();
		ContentValues log = new ContentValues();
		log.put("number", "10086");
		log.put("voicemail_uri", "content://com.example.phoneMgr/voicemails/1");
		// The inserted call-log row is read back to check that voicemail_uri kept its value.
		Uri row = app.getContentResolver().insert(MessageContentHelper.CALL_LOG_URI, log);
		try (Cursor c = app.getContentResolver().query(row, new String[] { "voicemail_uri" }, null, null, null)) {
			assertTrue(c.moveToFirst());
			assertEquals("content://com.example.phoneMgr/voicemails/1", c.getString(0));
		}
	}

	@Test
	public void messageWhoseFileCannotBeOpenedPlaysNothing() throws Exception {
		File wav = record("10086", MessageContentHelper.TYPE_NUMBER, 1000);
		// Opening this path throws IOException, so playback never starts, and the message stays
		// unheard with the new icon.
		ShadowMediaPlayer.addException(DataSource.toDataSource(wav.getPath()), new IOException());
		AmIncomingMessageSetting list = openList();
		View row = row(list, 0);
		row.performClick();
		idle();
		assertFalse(pref(list, 0).isPlaying());
		assertEquals(R.drawable.answering_machine_message_new_icn, icon(row, R.id.icon));
	}
}
