package com.example.phoneMgr.reg;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.phoneMgr.AmHelper;
import com.example.phoneMgr.MyApp;
import com.example.phoneMgr.R;
import com.example.phoneMgr.SettingActivity;

/**
 * Activity which displays a login screen to the user, offering registration as
 * well.
 */
public class LoginActivity extends Activity {
	private Handler handler;
	AmHelper authHelper = null;
	String tag = "LoginActivity";
	LoginTask loginTask = null;
	ProfileSaveTask userInfoTask = null;
	MyApp app;
	boolean inProgress = false;
	String loginResult;
	boolean networkAvailable;

	String email, password, intentEmail;
	private EditText emailField;

	View loginForm, loginStatus;
	private TextView loginStatusMessage;
	EditText passwordField;
	com.tencent.tauth.d tencent;

	public void initQq()
	{
		// A new tencent object is created on every QQ button press, and authorization starts right
		// away.
		tencent = com.tencent.tauth.d.a("YOUR_QQ_APP_ID", getApplicationContext());
		startQqAuth();
	}

	private void startQqAuth() {
		OpenIdCallback listener = new OpenIdCallback(this);
		// The scope string names both user-info permissions. OpenIdCallback handles the result.
		tencent.a(this, "get_user_info,get_simple_userinfo", listener);
	}

	/**
	 * Shows the progress UI and hides the login form.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	final void showProgress(final boolean show) {
		// On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
		// for very easy animations. If available, use these APIs to fade-in
		// the progress spinner.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			int shortAnimTime = getResources().getInteger(
					android.R.integer.config_shortAnimTime);

			// Both views are made visible before fading, so the outgoing one fades out instead of
			// vanishing. The listeners set the final visibility when each fade ends.
			loginStatus.setVisibility(View.VISIBLE);
			loginStatus.animate().setDuration(shortAnimTime)
					.alpha(show ? 1 : 0)
					.setListener(new LoginProgressAnimListener(this, show));

			loginForm.setVisibility(View.VISIBLE);
			loginForm.animate().setDuration(shortAnimTime)
					.alpha(show ? 0 : 1)
					.setListener(new LoginVisibilityListener(this, show));
		} else {
			// The ViewPropertyAnimator APIs are not available, so simply show
			// and hide the relevant UI components.
			loginStatus.setVisibility(show ? View.VISIBLE : View.GONE);
			loginForm.setVisibility(show ? View.GONE : View.VISIBLE);
		}
	}

	private boolean checkLoggedIn()
	{
		// Both checks on the tencent object must pass. Otherwise a toast asks the user to log in
		// first.
		final boolean isLoggedIn = this.tencent.a() && tencent.b()!=null; 
		if(!isLoggedIn)
		{
			Toast.makeText(this, "login first please!", Toast.LENGTH_SHORT).show();
		}
		return isLoggedIn;
	}
	
	final void requestUserInfo()
	{
		System.out.println("onClickUserInfo begin");
		// Progress is shown before the login check, and hidden again when the check fails.
		showProgress(true);
		if(this.checkLoggedIn())
		{
			UserInfoCallback listener = new UserInfoCallback(this, "get_simple_userinfo", false);
			tencent.a("user/get_simple_userinfo", null, "GET", listener, null);
		}
		else
		{
			showProgress(false);
		}
	}
	
	void saveUserInfo() {
		// Key mapping: "username" holds app.token, "password" holds app.nickName and "mail" holds
		// app.email. onCreate reads "mail" and "username" back with the same meanings, so the keys
		// must change together.
		SharedPreferences prefs = getSharedPreferences("Identity", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("username", app.token);
		editor.putString("password", app.nickName);
		editor.putString("mail", app.email);
		editor.commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_forgot_password:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			SharedPreferences prefs = getSharedPreferences("Identity",
					MODE_PRIVATE);
			// The dialog shows whatever is stored under the mail and password keys. An empty
			// mail is treated as never registered.
			app.email = prefs.getString("mail", "");
			app.nickName = prefs.getString("password", "");
			if ("".equals(app.email)) {
				builder.setMessage("第一次使用，请先注册！");
			} else {
				builder.setMessage("用户名：" + app.email + "\n密码:"
						+ app.nickName);

			}
			builder.setTitle("找回密码");
			builder.setPositiveButton("确认", new DismissClickListener(this));
			AlertDialog dialog = builder.create();
			dialog.show();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Attempts to sign in the account specified by the login form.
	 * If there are form errors (invalid email, missing fields, etc.), the
	 * errors are presented and no actual login attempt is made.
	 */
	public void attemptLogin() {
		// While loginTask is set, further attempts are ignored, so only one login runs at a time.
		if (loginTask != null) {
			return;
		}

		// Reset errors.
		emailField.setError(null);
		passwordField.setError(null);

		// Store values at the time of the login attempt.
		email = emailField.getText().toString();
		password = passwordField.getText().toString();

		boolean cancel = false;
		View focusView = null;

		// The password needs at least 4 characters: "abc" fails, "abcd" passes.
		if (TextUtils.isEmpty(password)) {
			passwordField.setError(getString(R.string.error_field_required));
			focusView = passwordField;
			cancel = true;
		} else if (password.length() < 4) {
			passwordField.setError(getString(R.string.error_invalid_password));
			focusView = passwordField;
			cancel = true;
		}

		// Check for a valid email address.
		if (TextUtils.isEmpty(email)) {
			emailField.setError(getString(R.string.error_field_required));
			focusView = emailField;
			cancel = true;
		} else if (!email.contains("@")) {
			emailField.setError(getString(R.string.error_invalid_email));
			focusView = emailField;
			cancel = true;
		}

		// focusView holds the last field that failed. Email is checked after the password, so the
		// email field takes focus when both fail.
		if (cancel) {
			// There was an error; don't attempt login and focus the first
			// form field with an error.
			focusView.requestFocus();
		} else {
			// Show a progress spinner, and kick off a background task to
			// perform the user login attempt.
			System.out.println("being showProgress of login");
			showProgress(true);
			loginTask = new LoginTask(this);
			loginTask.execute((Void) null);
		}
	}
	
	public void openRegister() {
				startActivity(new Intent(this, RegActivity.class));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Every activity result is passed to the tencent object, including results from other
		// activities.
		tencent.a(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i(tag,"Log in onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		this.app = (MyApp) getApplicationContext();
		authHelper = new AmHelper(this);

		// Restores what saveUserInfo wrote. A stored mail of "null", in any letter case, counts as
		// not registered.
		SharedPreferences prefs = getSharedPreferences("Identity", MODE_PRIVATE);
		this.app.email = prefs.getString("mail", "");
		this.app.token = prefs.getString("username", "");
		// 如果注册了 直接启动
		if (!"".equals(this.app.email) &&
				!"null".equalsIgnoreCase(this.app.email)) {
			Intent intent = new Intent(this, SettingActivity.class);//设置界面
			startActivity(intent);
			// finish() does not end onCreate, so the form below is still set up before the
			// activity closes.
			this.app.apqMode = AmHelper.isApqPhone();
			finish();
		}
		// The title is the sign-in text when no mail is stored. Otherwise it is the stored token,
		// or the mail if the token is empty.
		if("".equals(this.app.email)){
			setTitle(R.string.action_sign_in_short);
		}else{
			if("".equals(this.app.token)){
				setTitle(this.app.email);
			}else{
				setTitle(this.app.token);
			}
		}
		
		handler = new Handler();

		// Set up the login form.
		email = getIntent().getStringExtra(
				"com.example.android.authenticatordemo.extra.EMAIL");
		emailField = (EditText) findViewById(R.id.email);

		passwordField = (EditText) findViewById(R.id.password);
		passwordField
				.setOnEditorActionListener(new LoginEditorActionListener(this));

		loginForm = findViewById(R.id.login_form);
		loginStatus = findViewById(R.id.login_status);
		loginStatusMessage = (TextView) findViewById(R.id.login_status_message);
		loginStatusMessage.setText(R.string.login_progress_signing_in);

		findViewById(R.id.sign_in_button).setOnClickListener(
				new LoginClickListener(this));
		findViewById(R.id.qq_login_Button).setOnClickListener(
				new QqLoginClickListener(this));
		findViewById(R.id.reg_button)
		.setOnClickListener(
				new RegisterClickListener(this));
		// Created once here and executed by UserInfoCallback after a successful user-info request.
		userInfoTask = new ProfileSaveTask(this);
	}

	@Override
	protected void onDestroy() {
		// Resets the progress and form views as the activity is torn down.
		this.showProgress(false);
		super.onDestroy();
	}
}
