/*
 * Follows the app from its launcher intent to LoginActivity and then to the settings hub, and
 * checks the hub's entries, its answering-machine switch and the help page. startFromLauncher
 * returns the intent that leads to LoginActivity, so each test can open it with or without a
 * stored mail address. The switch test replaces the hub's amHelper with one whose isNotFalseVip
 * returns false, so later clicks depend on the local jinbi balance measured against
 * VIP_JINBI_COST.
 */
package com.example.phoneMgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.TextView;

import com.example.phoneMgr.reg.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Start (splash → login → hub), the settings hub's entries and switch, and the help page. */
public class StartAndHubTest extends AppTestBase {

	private Intent startFromLauncher() throws Exception {
		open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		Intent next = nextStarted();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void startWithoutMailEndsOnLoginFormAfterSetUp() throws Exception {
		LoginActivity login = open(startFromLauncher());
		shadowOf(Looper.getMainLooper()).idle();
		// Without a stored mail address, the login screen starts nothing further and shows its
		// form.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(View.VISIBLE, login.findViewById(R.id.login_form).getVisibility());
		// initAm: the VIP flag is set and the preset greetings are copied out of the assets.
		assertEquals("true", app.trialStatus);
		// Every preset greeting file must exist under AmHelper.audioDir and must not be empty.
		for (String name : app.getResources().getStringArray(R.array.preset_greeting_filename_list)) {
			assertTrue(name, new File(AmHelper.audioDir + name).length() > 0);
		}
	}

	@Test
	public void startWithStoredMailOpensHub() throws Exception {
		// A stored mail address under "Identity" makes login go on to the hub.
		app.getSharedPreferences("Identity", 0).edit().putString("mail", "a@b.c").commit();
		open(startFromLauncher());
		assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	private SettingActivity openHub() throws Exception {
		return open(new Intent(app, SettingActivity.class));
	}

	@Test
	public void hubEntriesOpenTheirScreens() throws Exception {
		SettingActivity hub = openHub();
		PreferenceScreen screen = hub.getPreferenceScreen();
		Class<?>[] expected = { AccountSettingActivity.class, AmRecordSetting.class,
				AmIncallMessageSetting.class, AmGreetingsSetting.class, AmIncallGreetings.class,
				AmIncomingMessageSetting.class, AdvancedFunHelpActivity.class };
		int opened = 0;
		for (int i = 0; i < screen.getPreferenceCount(); i++) {
			Preference entry = screen.getPreference(i);
			assertNotNull(entry.getTitle());
			// Entries without an intent are skipped, and the rest must open the expected screens
			// in order.
			if (entry.getIntent() == null) {
				continue;
			}
			entry.performClick(screen);
			Intent next = shadowOf(app).getNextStartedActivity();
			assertEquals(expected[opened++].getName(), next.getComponent().getClassName());
			// Each opened screen must stay open rather than finish at once.
			assertFalse(open(next).isFinishing());
		}
		// Every expected screen was reached, and no more than that.
		assertEquals(expected.length, opened);
	}

	@Test
	public void switchingTheMachineOnChecksVipAndPoints() throws Exception {
		SettingActivity hub = openHub();
		PreferenceScreen screen = hub.getPreferenceScreen();
		// A VIP may switch it on; the machine reads the stored switch.
		hub.amCheckBox.performClick(screen);
		assertTrue(hub.amCheckBox.isChecked());
		app.callController.refreshSettings();
		assertTrue(CallAnswerMachine.amEnabled);
		hub.amCheckBox.performClick(screen);
		assertFalse(hub.amCheckBox.isChecked());

		hub.amHelper = new AmHelper(hub) {
			@Override
			public boolean isNotFalseVip() {
				return false;
			}
		};
		// A balance exactly equal to VIP_JINBI_COST is enough to switch the machine on.
		hub.amHelper.setLocalJinbi(AmHelper.VIP_JINBI_COST);
		hub.amCheckBox.performClick(screen);
		assertTrue(hub.amCheckBox.isChecked());
		hub.amCheckBox.performClick(screen);

		// One jinbi below the cost is refused: the box stays off, key_am_enabled is stored as
		// false and the low-balance toast is shown.
		hub.amHelper.setLocalJinbi(AmHelper.VIP_JINBI_COST - 1);
		hub.amCheckBox.performClick(screen);
		assertFalse(hub.amCheckBox.isChecked());
		assertFalse(app.getSharedPreferences(app.getPackageName(), 0).getBoolean("key_am_enabled", true));
		assertEquals(hub.getString(R.string.am_toast_account_low), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void feedbackEntryIsHandled() throws Exception {
		SettingActivity hub = openHub();
		Preference feedback = hub.findPreference("key_am_feedback");
		// The listener must report that it handled the click by returning true.
		assertTrue(feedback.getOnPreferenceClickListener().onPreferenceClick(feedback));
	}

	@Test
	public void helpPageShowsItsText() throws Exception {
		AdvancedFunHelpActivity help = open(new Intent(app, AdvancedFunHelpActivity.class));
		TextView text = help.findViewById(R.id.anvancedhelp);
		assertTrue(text.getText().toString().contains("使用一段时间后不会自动答录"));
		// opens at its top: the text's first line is on screen
		assertTrue(((View) text.getParent().getParent()).getScrollY() <= text.getTop());
	}
}
