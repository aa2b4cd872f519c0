package com.example.phoneMgr;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;

/** Set-up and steps the message screens' tests share: a contacts provider, players, menus and dialogs. */
public abstract class MessageTestBase extends AppTestBase {
	static final String NUMBER = "13800000000", NAME = "张三";

	/** The phone's contacts: a picked data row holds NUMBER, and a lookup of NUMBER finds NAME. */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(projection);
			if (uri.getPath().startsWith("/data/")) {
				c.addRow(new Object[] { NUMBER });
			} else if (NUMBER.equals(uri.getLastPathSegment())) {
				c.addRow(new Object[] { 1, NAME });
			}
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	protected MessageContentHelper store;

	@Before
	public void messagesSetUp() {
		Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
		store = MessageContentHelper.getInstance(app);
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static File file(String name) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), name);
		f.getParentFile().mkdirs();
		f.createNewFile();
		return f;
	}

	/** Long-presses a list row and picks an item of the context menu the screen builds for it. */
	protected static void menu(PreferenceActivity screen, int position, int item) {
		ListView list = screen.getListView();
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
		screen.openContextMenu(list);
		idle();
		ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
		items.performItemClick(items.getChildAt(item), item, 0);
		idle();
	}

	protected static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** A list row as the list shows it, bound by the row itself. */
	protected static View row(PreferenceActivity screen, int i) {
		return screen.getPreferenceScreen().getPreference(i).getView(null, screen.getListView());
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	protected static int icon(View view, int id) {
		return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** True when the screen lays the given text over its list, as it does for an empty list. */
	protected static boolean showsOverText(PreferenceActivity screen, int textId) {
		ViewGroup content = screen.findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++) {
			View child = content.getChildAt(i);
			if (child instanceof TextView && child.getVisibility() == View.VISIBLE
					&& ((TextView) child).getText().toString().equals(screen.getString(textId))) {
				return true;
			}
		}
		return false;
	}
}
