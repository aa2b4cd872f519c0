package com.example.phoneMgr;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.util.Log;

/**
 * The settings hub. Building it is deferred to initSettings, which runs through the handler after
 * onCreate.
 */
public class SettingActivity extends PreferenceActivity {
	AmHelper amHelper = null;
	CheckBoxPreference amCheckBox;
	Context context = null;
	final Handler handler = new Handler();
	final Runnable initRunnable = new SettingInitTask(this);

	/**
	 * The hub's values live in the store named after the package, where the answering machine
	 * reads them.
	 */
	final void initSettings() {
		Log.i("SettingActivity", "initSettings in");
		context = this;
		getPreferenceManager().setSharedPreferencesName(getPackageName());
		addPreferencesFromResource(R.xml.setting_preferences);
		amHelper = new AmHelper(context);
		amCheckBox = (CheckBoxPreference) findPreference("key_am_enabled");
		amCheckBox.setOnPreferenceChangeListener(new AmCheckBoxChangeListener(this));
		amCheckBox.setOnPreferenceClickListener(new AmCheckBoxClickListener(this));
		findPreference("key_am_feedback").setOnPreferenceClickListener(new FeedbackClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler.post(initRunnable);
	}
}
