/*
 * Robolectric tests that drive the account flows through real screens and a local HTTP server.
 * Helpers such as await, settle and dialogAfter pump the main looper and background executors
 * until the app shows a result, and dialogAt swaps the phoneMgr.server system property to aim a
 * request at a dead port or a stub server. Static AmHelper fields and the fake points balance
 * carry over between tests, so each test resets them or sets its own balance first.
 */
package com.example.phoneMgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.EditText;

import com.example.phoneMgr.reg.LoginActivity;
import com.example.phoneMgr.reg.RegActivity;
import com.example.phoneMgr.reg.ServerClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import cn.waps.AppConnect;

/** Login, registration, QQ sign-in, the account and VIP screens, VIP date sync and offline charges (#6). */
public class AccountTest extends AppTestBase {
	/** What the billing stand-in answers to every payment. */
	private static final String UNPAID = "支付未完成";

	/**
	 * AmHelper.pending and AmHelper.points are static, so without this a sync flag or balance left
	 * by an earlier test would leak into the next one.
	 */
	@Before
	public void noSyncRunning() {
		AmHelper.pending = false;
		AmHelper.points = 0;
	}

	/** Runs the main looper (and its animations), waiting for background work, until done holds. */
	private void await(BooleanSupplier done) throws InterruptedException {
		// At most 300 rounds of 100 ms looper time plus 10 ms real sleep for worker threads, about
		// 30 s of app time, before the final assert fails.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	/** Lets the tasks the app starts from worker threads, and their results, run to the end. */
	private static void settle() throws InterruptedException {
		// The sleep gives worker threads time to queue their tasks; the serial executor runs tasks
		// one at a time in order, so the latch opens only after every task queued before it, and
		// idle then delivers their main-thread results.
		Thread.sleep(300);
		CountDownLatch drained = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(drained::countDown);
		drained.await();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the action and returns the message of the alert dialog the app shows next. */
	private String dialogAfter(Runnable action) throws InterruptedException {
		// Clearing first keeps a dialog from an earlier step from being taken as this action's
		// answer.
		ShadowAlertDialog.reset();
		action.run();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return shadowOf(dialog).getMessage().toString();
	}

	/** As dialogAfter, with the app pointed at another account server meanwhile. */
	private String dialogAt(String server, Runnable action) throws InterruptedException {
		String online = System.getProperty("phoneMgr.server");
		System.setProperty("phoneMgr.server", server);
		try {
			return dialogAfter(action);
		} finally {
			// Restored in finally, so a failed await still leaves later steps on the normal
			// server.
			System.setProperty("phoneMgr.server", online);
		}
	}

	private static void fill(Activity screen, String... texts) {
		// Texts fill these fields in order, so two texts set mail and password only and leave
		// password_again as it was.
		int[] ids = { R.id.email, R.id.password, R.id.password_again };
		for (int i = 0; i < texts.length; i++) {
			((EditText) screen.findViewById(ids[i])).setText(texts[i]);
		}
	}

	private static CharSequence error(Activity screen, int id) {
		return ((EditText) screen.findViewById(id)).getError();
	}

	private static boolean shown(Activity screen, int id) {
		return screen.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void loginRefusesBadFormsAndReportsServerAnswers() throws Exception {
		LoginActivity login = open(new Intent(app, LoginActivity.class));
		new ServerClient().sendRegData("", "user@a.cn", "secret", "", "");
		View signIn = login.findViewById(R.id.sign_in_button);

		fill(login, "", "secret");
		signIn.performClick();
		assertEquals(login.getString(R.string.error_field_required), error(login, R.id.email));
		fill(login, "user.a.cn", "secret");
		signIn.performClick();
		assertEquals(login.getString(R.string.error_invalid_email), error(login, R.id.email));
		assertFalse(shown(login, R.id.login_status)); // no request was started

		fill(login, "user@a.cn", "wrong");
		assertEquals("密码错误！", dialogAfter(signIn::performClick));
		assertEquals(login.getString(R.string.error_incorrect_password), error(login, R.id.password));
		// a network failure after that is told as such, and a blank answer logs no one in
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		assertEquals("网络连接错误！", dialogAt("http://127.0.0.1:" + closed.getLocalPort() + "/hello", signIn::performClick));
		assertNull(error(login, R.id.password));
		// Stub server that answers every request with an empty ret, which the app reports as not
		// able to log in for now.
		HttpServer blank = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		blank.createContext("/", exchange -> {
			byte[] reply = "{\"ret\":\"\"}".getBytes();
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		blank.start();
		assertEquals("暂时不能登录！", dialogAt("http://127.0.0.1:" + blank.getAddress().getPort() + "/hello", signIn::performClick));
		blank.stop(0);
		fill(login, "nobody@a.cn", "secret");
		assertEquals("无此用户，请注册后登录！", dialogAfter(signIn::performClick));

		fill(login, "user@a.cn", "secret");
		signIn.performClick();
		// A correct login opens the settings hub, stores the mail under Identity and finishes the
		// login screen.
		assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("user@a.cn", app.getSharedPreferences("Identity", 0).getString("mail", null));
		assertTrue(login.isFinishing());
		// forgot password shows the stored mail and password, and leaves the mail in use as it is
		assertEquals("用户名：user@a.cn\n密码:secret",
				dialogAfter(() -> login.onOptionsItemSelected(new RoboMenuItem(R.id.action_forgot_password))));
		assertEquals("user@a.cn", app.email);
	}

	@Test
	public void registerStoresNewMailAndRefusesTakenOrUnequal() throws Exception {
		LoginActivity login = open(new Intent(app, LoginActivity.class));
		login.findViewById(R.id.reg_button).performClick();
		Intent regIntent = nextStarted();
		RegActivity reg = open(regIntent);

		fill(reg, "new@a.cn", "pass1", "pass2");
		reg.findViewById(R.id.reg_button).performClick();
		assertEquals(reg.getString(R.string.error_different_passwd), error(reg, R.id.password_again));
		assertFalse(shown(reg, R.id.login_status));

		fill(reg, "new@a.cn", "pass1", "pass1");
		reg.findViewById(R.id.reg_button).performClick();
		await(reg::isFinishing);
		// The answer "1" shows the server now accepts the new mail with pass1.
		assertEquals("1", new ServerClient().loginToServer("", "new@a.cn", "pass1", ""));

		RegActivity again = open(regIntent);
		fill(again, "new@a.cn", "pass1", "pass1");
		// The same mail a second time is refused with a duplicate-mail error, and the form comes
		// back once the request ends.
		assertEquals("注册失败，请稍候再试！", dialogAfter(again.findViewById(R.id.reg_button)::performClick));
		assertEquals(again.getString(R.string.reg_error_duplicate_mail), error(again, R.id.email));
		await(() -> shown(again, R.id.login_form) && !shown(again, R.id.login_status));
	}

	@Test
	public void qqSignInSavesIdentityAndOpensHub() throws Exception {
		LoginActivity login = open(new Intent(app, LoginActivity.class));
		login.findViewById(R.id.qq_login_Button).performClick();
		// QQ sign-in skips the form: it opens the hub and stores the openid as mail and the token
		// as username.
		assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());
		String openId = app.getSharedPreferences("Identity", 0).getString("mail", "");
		assertEquals(app.email, openId);
		assertEquals(app.token, app.getSharedPreferences("Identity", 0).getString("username", ""));
		assertFalse(app.token.isEmpty());
		// ProfileSaveTask registered the openid, so it is taken now.
		assertFalse(new ServerClient().sendRegData("", openId, "", "", ""));
	}

	private String vipTitle(AccountSettingActivity screen, int points) {
		// Expected account title: the account label, "-1", the VIP day label, the balance and the
		// coin label, so 42 points put 42 just before the coin label.
		return screen.getString(R.string.am_myvipaccount) + "-1" + screen.getString(R.string.am_vipday) + points
				+ screen.getString(R.string.am_gold_coin);
	}

	/** Opens the account screen with this balance and waits until its title shows it. */
	private AccountSettingActivity accountScreen(int points) throws Exception {
		AppConnect.setPointsForTest(points);
		AccountSettingActivity screen = open(new Intent(app, AccountSettingActivity.class));
		// The title is filled in only after the balance is fetched, so the helper waits for it
		// before returning.
		await(() -> vipTitle(screen, points).equals(String.valueOf(screen.accountPref.getTitle())));
		return screen;
	}

	private static void click(PreferenceActivity screen, String key) {
		screen.findPreference(key).performClick(screen.getPreferenceScreen());
	}

	@Test
	public void accountScreenShowsPointsRefreshesAndCharges() throws Exception {
		AccountSettingActivity screen = accountScreen(42);
		assertEquals(42, screen.accountManager.getLocalJinbi());

		AppConnect.setPointsForTest(60);
		// Clicking the account entry fetches the balance again, so the new value 60 shows in the
		// title.
		click(screen, "account");
		await(() -> vipTitle(screen, 60).equals(String.valueOf(screen.accountPref.getTitle())));

		for (String key : new String[] { "earn_icons", "shareearn_icons" }) {
			Preference entry = screen.findPreference(key);
			// The earn entries only need to report the click as handled.
			assertTrue(entry.getOnPreferenceClickListener().onPreferenceClick(entry));
		}

		// A charge the billing service leaves unpaid shows its message and keeps the balance at
		// 60, both in AmHelper.points and locally.
		click(screen, "charge");
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(UNPAID, ShadowToast.getTextOfLatestToast());
		settle();
		assertEquals(60, AmHelper.points);
		assertEquals(60, screen.accountManager.getLocalJinbi());
	}

	@Test
	public void buyVipPaysThroughPayConnectOrSpendsPointsWithRefund() throws Exception {
		AccountSettingActivity account = accountScreen(100);
		click(account, "vip");
		MultiTypeVip vip = open(nextStarted());

		// Each money purchase gets the unpaid answer, and no VIP flag reaches the store.
		for (String key : new String[] { "forever_vip", "oneyear_vip", "onemonth_vip", "oneweek_vip" }) {
			ShadowToast.reset();
			click(vip, key);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(key, UNPAID, ShadowToast.getTextOfLatestToast());
		}
		assertNull(new ConfigStore().loadProperties(app, AmHelper.storeName).get(AmHelper.VIP_PROP));

		// With a balance of 100, all four of these entries get the low balance toast.
		for (String key : new String[] { "jinbi_140", "jinbi_500", "jinbi_3600", "jinbi_5000" }) {
			ShadowToast.reset();
			click(vip, key);
			assertEquals(key, vip.getString(R.string.am_toast_account_low), ShadowToast.getTextOfLatestToast());
		}

		// Lets the account screen's background work finish, so no VIP sync is still running when
		// jinbi_25 is clicked.
		settle();
		assertEquals("升级VIP失败，请稍候再试！", dialogAfter(() -> click(vip, "jinbi_25")));
		// The server refuses the upgrade, the spent points come back to 100, and the last server
		// action recorded is the coin upgrade.
		await(() -> AmHelper.points == 100 && account.accountManager.getLocalJinbi() == 100);
		assertTrue(server.actions.toString(), server.actions.get(server.actions.size() - 1).endsWith(":jinbivip1"));
	}

	@Test
	public void vipDateSyncStoresNothingWhenRefusedAndWarnsOffline() throws Exception {
		AccountSettingActivity screen = accountScreen(0);
		// With the server refusing, the VIP date sync leaves no date in the store.
		settle();
		assertNull(new ConfigStore().loadProperties(app, AmHelper.storeName).get(AmHelper.VIP_DATE_PROP));

		String online = System.getProperty("phoneMgr.server");
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		// Pointing at a closed port makes syncWithServer fail, and the app warns with a network
		// error dialog.
		System.setProperty("phoneMgr.server", "http://127.0.0.1:" + closed.getLocalPort() + "/hello");
		try {
			assertEquals("网络连接错误", dialogAfter(screen.accountManager::syncWithServer));
		} finally {
			System.setProperty("phoneMgr.server", online);
		}
	}

	@Test
	public void failedSpendsAreCountedAndChargedWhenPointsReturn() throws Exception {
		// Reporting non-VIP makes each call and play spend cost points.
		AmHelper helper = new AmHelper(app) {
			@Override
			public boolean isNotFalseVip() {
				return false;
			}
		};
		helper.setLocalJinbi(20);
		// The counters are read once each spend's answer is in: their getters write 0 back when
		// they read the store in the middle of a write.
		assertTrue(helper.consumeJinbiForCall());
		// Waiting here keeps the second spend from starting while the first is still being
		// answered.
		await(() -> AmHelper.pendingAction == 0);
		assertTrue(helper.consumeJinbiForPlay());
		await(() -> AmHelper.pendingAction == 0);
		// Each failed spend was counted once.
		assertEquals(1, helper.getCallTimes());
		assertEquals(1, helper.getPlayTimes());

		AppConnect.setPointsForTest(50);
		helper.refreshLocalPoints();
		// The balance expected once the counted call spend and play spend are each charged once
		// from 50.
		int left = 50 - AmHelper.VIP_JINBI_COST - AmHelper.PLAY_JINBI_COST;
		// Refreshing points charges the counted spends and then clears both counters.
		await(() -> helper.getLocalJinbi() == left && helper.getCallTimes() == 0 && helper.getPlayTimes() == 0);
		assertEquals(left, AmHelper.points);
	}
}
