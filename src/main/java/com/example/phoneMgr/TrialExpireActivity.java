/*
 * Shows the trial-ended notice. onCreate removes the title bar, loads the help layout and fills
 * its text view with expireHtml rendered as HTML with tappable links. The preference listener
 * methods only print or return fixed values, and the options menu hook returns true without adding
 * any items.
 */
package com.example.phoneMgr;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.Window;
import android.widget.TextView;

public class TrialExpireActivity extends Activity implements
		Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

	TextView helpView;
	int retryCount = 0;

	Context appContext = null;
	final Handler uiHandler = new Handler();

	/**
	 * Rendered through Html.fromHtml, so only the tags it supports take effect; LinkMovementMethod
	 * makes the anchor tags clickable.
	 */
	String expireHtml = "<br><br><br>"
			+ "<font size=\"42px\"><b>感谢您的使用，试用版的试用期已过，请下载正式版体验更多功能.<br><br>"
			+ "<a href=\"http://download.example/am.apk\">自动答录机下载链接<br><br></a>"
			+ "自动答录机致力于提供最好的通话助手服务，在使用过程中如果有任何疑问或建议，欢迎反馈，我们会及时解答您的问题。<br>"
			+ "<br>官方微博:<a href=\"http://weibo.com/1000000000\">weibo.com/1000000000</a><br></b></font> ";

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must be called before setContentView, which is why it comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		helpView = (TextView) findViewById(R.id.anvancedhelp);
		helpView.setText(Html.fromHtml(expireHtml));
		helpView.setMovementMethod(LinkMovementMethod.getInstance());
		((TextView) findViewById(R.id.config_hidden)).requestFocus();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		Log.i("TrialExpireActivity", "onDestroy");
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		String value = newValue.toString();
		if (preference instanceof EditTextPreference) {
			System.out.println("preference.setSummary:" + preference.getKey()
					+ ":" + value);
		} else if (preference instanceof CheckBoxPreference) {
		}
		// Returns true, so every change is accepted; only EditTextPreference values are printed.
		return true;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		return false;
	}
}
