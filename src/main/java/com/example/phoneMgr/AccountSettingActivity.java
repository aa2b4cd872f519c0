/*
 * Builds an account settings screen from the account_preferences XML, but defers that work:
 * onCreate only removes the title bar and posts initRunnable to a Handler, so init runs on the
 * main looper after onCreate returns. init loads the preferences and obtains the telephony
 * service. It creates an AmHelper over the account entry and publishes it to the MyApp application
 * object. It then attaches click listeners to the recharge, share-earn, earn and account entries,
 * and sets the account title from VIP status and AmHelper.points. getPhoneNumber depends on init
 * having already fetched the TelephonyManager.
 */
package com.example.phoneMgr;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.Window;

public class AccountSettingActivity extends PreferenceActivity implements
		OnPreferenceChangeListener, OnPreferenceClickListener {
	TelephonyManager telephonyManager;
	private PreferenceScreen chargePref;
	private PreferenceScreen earnPref;
	int counter = 0;
	Context context = null;
	AmHelper accountManager = null;
	PreferenceScreen accountPref;

	private PreferenceScreen shareEarnPref;
	/* 启动activity时初始化自定义视图 */
	final Handler handler = new Handler();
	/**
	 * The Handler is created with the activity on the UI thread, so posting initRunnable from
	 * onCreate queues it on the main looper to run once onCreate has returned.
	 */
	final Runnable initRunnable = new AccountSettingRunnable(this) ;
	final void init() {
		Log.i("AccountSettingActivity", "init in");
		context = this;

		// Preferences must be inflated before the findPreference calls below. Each call returns
		// null when its key is missing from account_preferences, which is why every listener
		// assignment is null-checked.
		addPreferencesFromResource(R.xml.account_preferences);
		initTelephony();

		earnPref = (PreferenceScreen) findPreference("earn_icons");
        shareEarnPref = (PreferenceScreen) findPreference("shareearn_icons");
        chargePref = (PreferenceScreen) findPreference("charge");
        accountPref = (PreferenceScreen) findPreference("account");
		accountManager = new AmHelper(context, accountPref);
		accountManager.refreshLocalPoints();
		/*
		 * 设置全局变量
		 */
		MyApp myApp = (MyApp) getApplicationContext();
		// The cast above assumes the manifest declares MyApp as the application class, otherwise
		// it throws ClassCastException. Storing the helper here shares this one AmHelper instance
		// through the application object.
		myApp.amHelper= accountManager;
		/*
		 * 充值
		 */
		if(chargePref!=null){
			
			chargePref.setOnPreferenceClickListener(new AccountPayClickListener(this));
		}
		/*
		 * 增加共享赚金币listener
		 */
		if(shareEarnPref!=null)
		shareEarnPref
				.setOnPreferenceClickListener(new ShareEarnClickListener(this));
		/*
		 * 积分墙
		 */
		if(earnPref!=null)
		earnPref.setOnPreferenceClickListener(new EarnIconsClickListener(this));
		/*
		 * 帐户,按VIP状态显示标题
		 */
		if(accountPref!=null){
			accountPref.setOnPreferenceClickListener(new AccountSettingOpenClickListener(this));
			// trialStatus is stored as the string "true" or "false", and the check below compares
			// it case-insensitively, so a non-VIP account takes the first branch. Example: with
			// AmHelper.points at 120, the title becomes the am_myaccount text, then 120, then the
			// am_gold_coin text.
			myApp.trialStatus = accountManager.isNotFalseVip()?"true":"false";
			if("false".equalsIgnoreCase(myApp.trialStatus)){
				Log.i("AccountSettingActivity", "set UI "+ "我的帐户:"+AmHelper.points+"金币");
				accountPref.setTitle(context.getString(R.string.am_myaccount)+AmHelper.points+context.getString(R.string.am_gold_coin));
				
			}
			else if(accountManager.isEverVip()){
				Log.i("AccountSettingActivity", "set UI "+ "VIP帐户:"+AmHelper.points+"金币");
				// Ever-VIP is checked before the day-limited VIP case, so such accounts get a
				// title with points only and no day count.
				accountPref.setTitle(context.getString(R.string.am_myevervipaccount)+AmHelper.points+context.getString(R.string.am_gold_coin));
				accountPref.setSummary(R.string.pref_summary_vip_right);
			}
			else if(accountManager.isNotFalseVip()){
				Log.i("AccountSettingActivity", "set UI "+ "VIP帐户:"+AmHelper.points+"金币");
				// The day-limited VIP title joins these pieces in order: the am_myvipaccount text,
				// the days from AmHelper.loadLocalVipDays(), the am_vipday text, the points and
				// the am_gold_coin text.
				accountPref.setTitle(context.getString(R.string.am_myvipaccount)+AmHelper.loadLocalVipDays()+context.getString(R.string.am_vipday)+AmHelper.points+context.getString(R.string.am_gold_coin));
				accountPref.setSummary(R.string.pref_summary_vip_right);
			}
		}
	}

	public void initTelephony() {
		try {

			// Any exception from getSystemService is only printed, which leaves telephonyManager
			// null.
			telephonyManager = (TelephonyManager) this
					.getSystemService(Context.TELEPHONY_SERVICE);

		} catch (Exception e) {
			System.out.print("错误信息：" + e.getMessage());
		}
	}
	
	public String getPhoneNumber(){
		// Requires init to have run, because before initTelephony the telephonyManager field is
		// null. getLine1Number may also return null or an empty string when the line number is
		// unknown.
		return telephonyManager.getLine1Number();
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// requestWindowFeature must come before a content view is set, and
		// PreferenceActivity.onCreate sets one, so this call has to precede super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		handler.post(initRunnable);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		Log.i("AccountSettingActivity", "onDestroy");

	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// newValue must be non-null or toString throws. Returning true lets the framework store
		// the new value; only EditTextPreference changes are logged.
		String stringValue = newValue.toString();
		if (preference instanceof EditTextPreference) {
			System.out.println("preference.setSummary" + ":"
					+ preference.getKey() + ":" + stringValue);
		} else if (preference instanceof CheckBoxPreference) {
		}

		return true;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Returning false reports the click as unhandled, so default preference handling still
		// proceeds.
		return false;
	}


}
