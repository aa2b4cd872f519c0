/*
 * Preference screen offering the VIP purchases: onCreate only posts initRunnable, and the later
 * initViews loads the entries from XML and attaches one click listener to each, while isVipReady
 * reports whether no VIP sync or upload is running.
 */
package com.example.phoneMgr;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceActivity;
import android.util.Log;
import android.widget.Toast;

/**
 * VIP upgrade screen: four entries buy VIP with money, five with gold coins. Building it is
 * deferred to initViews, which runs through the handler after onCreate.
 */
public class MultiTypeVip extends PreferenceActivity {
	Context context = null;
	AmHelper amHelper = null;
	String userMail = "";
	VipType vipType = VipType.none_vip;
	final Handler handler = new Handler();
	final Runnable initRunnable = new MultiTypeVipRunnable(this);

	final void initViews() {
		Log.i("MultiTypeVip", "initViews in");
		context = this;
		addPreferencesFromResource(R.xml.multi_type_vip);
		// Assumes the application class is MyApp; amHelper and userMail are taken from it as the
		// app has set them at this point.
		MyApp myApp = (MyApp) getApplicationContext();
		// 帐户界面放在全局的helper, 升级成功后由它刷新帐户标题
		amHelper = myApp.amHelper;
		userMail = myApp.email;
		// Each key must exist in multi_type_vip, else findPreference returns null and the call on
		// it throws.
		findPreference("forever_vip").setOnPreferenceClickListener(new ForeverVipPayClickListener(this));
		findPreference("oneyear_vip").setOnPreferenceClickListener(new OneYearVipPayClickListener(this));
		findPreference("onemonth_vip").setOnPreferenceClickListener(new OneMonthVipPayClickListener(this));
		findPreference("oneweek_vip").setOnPreferenceClickListener(new OneWeekVipPayClickListener(this));
		findPreference("jinbi_25").setOnPreferenceClickListener(new CheckAccountBalance25ClickListener(this));
		findPreference("jinbi_140").setOnPreferenceClickListener(new CheckAccountBalance140ClickListener(this));
		findPreference("jinbi_500").setOnPreferenceClickListener(new CheckAccountBalance500ClickListener(this));
		findPreference("jinbi_3600").setOnPreferenceClickListener(new CheckAccountBalance3600ClickListener(this));
		findPreference("jinbi_5000").setOnPreferenceClickListener(new CheckAccountBalance5000ClickListener(this));
	}

	/* VIP日期同步或上传未结束时, 不能再用金币升级 */
	boolean isVipReady(boolean showTip) {
		// Reads amHelper, so initViews must have run first; AmHelper.pending is a static flag
		// shared by every AmHelper.
		boolean ready = !AmHelper.pending && amHelper.saveServerTask == null;
		if (!ready && showTip) {
			Toast.makeText(context, "正在同步VIP信息，请稍候再试！", Toast.LENGTH_SHORT).show();
		}
		return ready;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Posting defers initViews until onCreate has returned and the main looper reaches the
		// runnable.
		handler.post(initRunnable);
	}
}
