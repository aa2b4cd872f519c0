package com.example.phoneMgr;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;

import com.example.phoneMgr.server.AccountServer;
import com.wanpu.pay.PayConnect;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import cn.waps.AppConnect;

/**
 * Runs each test on a fresh app as a user has it after install: the permissions granted, the
 * account server stand-in on this machine, no points, and the app's statics (which outlive one
 * test's application) pointed at this test's storage.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	static AccountServer server;
	protected MyApp app;

	@Before
	public void resetApp() throws Exception {
		if (server == null) {
			server = new AccountServer();
			System.setProperty("phoneMgr.server", "http://127.0.0.1:" + server.start(0) + "/hello");
		}
		app = (MyApp) RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS).requestedPermissions);
		ConfigStore.filePath = AmHelper.storeName = Environment.getExternalStorageDirectory() + "/" + ConfigStore.fileName;
		AppConnect.setPointsForTest(0);
		PayConnect.setPaidForTest(false);
		AmHelper.pendingAction = 0;
		AutoAnswerMachineService.callState = 0;
	}

	/** Runs the main looper, waiting for background work, until the app starts another activity. */
	protected Intent nextStarted() throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent intent = shadowOf(app).getNextStartedActivity();
			if (intent != null) {
				return intent;
			}
			Thread.sleep(20);
		}
		return null;
	}

	/** Runs the main looper, waiting for background work, until done holds. */
	protected void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	/** Creates, starts and resumes the activity an intent names, as Android would. */
	protected <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		@SuppressWarnings("unchecked")
		T activity = (T) Robolectric.buildActivity(cls, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}
}
