package com.example.phoneMgr;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/**
 * Launcher screen: shows the splash view while ConfigLoadTask runs initAm, then opens the next
 * screen.
 */
public class SplashActivity extends Activity {
	String logTag = "SplashActivity";
	/**
	 * Created on the main thread, since its constructor makes a Handler.
	 */
	AmHelper amHelper = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		amHelper = new AmHelper(this);
		new ConfigLoadTask(this).execute();
	}

	/**
	 * Runs on the AsyncTask worker and touches no views: copies the preset greetings and sets the
	 * VIP flag. Returns 1 when the greetings are in place, else 0.
	 */
	int initAm() {
		Log.i(logTag, "initAm in");
		((MyApp) getApplicationContext()).trialStatus = amHelper.isNotFalseVip() ? "true" : "false";
		return amHelper.saveAudioFiles() ? 1 : 0;
	}
}
