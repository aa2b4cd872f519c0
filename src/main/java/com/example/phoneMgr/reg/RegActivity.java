/*
 * Registration screen that takes an email and a password typed twice, checks them locally and only
 * then starts a RegTask while a progress view replaces the form. submit is reached from the
 * register button and from keyboard actions on both password fields. A non-null regTask is the
 * guard that stops a second submission from starting.
 */
package com.example.phoneMgr.reg;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.phoneMgr.R;

public class RegActivity extends Activity {
	// Sample credentials; not referenced anywhere.
	private static final String[] DUMMY_CREDENTIALS = new String[] {
			"foo@example.com:hello", "bar@example.com:world" };
	String email, password;
	private String passwordAgain;
	EditText emailField;
	private EditText passwordField;
	private EditText passwordAgainField;
	View formView;
	private TextView statusMessage;
	View progressView;
	/**
	 * Non-null once a submission has started; submit returns early while it is set.
	 */
	RegTask regTask = null;
	boolean inProgress = false;
	boolean networkOk;
	private String tag = "RegActivity";

	/**
	 * Cross-fades the form and the progress view; both are made visible first so each can animate,
	 * and the listeners receive show to settle the final state.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	final void showProgress(final boolean show) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
			progressView.setVisibility(View.VISIBLE);
			progressView.animate().setDuration(shortAnimTime)
					.alpha(show ? 1 : 0).setListener(new RegShowListener(this, show));

			formView.setVisibility(View.VISIBLE);
			formView.animate().setDuration(shortAnimTime)
					.alpha(show ? 0 : 1).setListener(new RegHideListener(this, show));
		} else {
			progressView.setVisibility(show ? View.VISIBLE : View.GONE);
			formView.setVisibility(show ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * Errors from earlier attempts are cleared first, so only the current input's problems are
	 * shown.
	 */
	public void submit() {
		if (regTask != null) {
			return;
		}
		emailField.setError(null);
		passwordField.setError(null);
		passwordAgainField.setError(null);
		email = emailField.getText().toString();
		password = passwordField.getText().toString();
		passwordAgain = passwordAgainField.getText().toString();
		boolean cancel = false;
		View focusView = null;
		// Every check runs, so several fields can show errors at once; a later failure overwrites
		// focusView, so focus goes to the last failing field. Example: an empty email plus a
		// 3-character password marks both, and the password field gets focus.
		if (TextUtils.isEmpty(email)) {
			emailField.setError(getString(R.string.error_field_required));
			focusView = emailField;
			cancel = true;
		} else if (!email.contains("@")) {
			emailField.setError(getString(R.string.error_invalid_email));
			focusView = emailField;
			cancel = true;
		}
		if (TextUtils.isEmpty(password)) {
			this.passwordField.setError(getString(R.string.error_field_required));
			focusView = this.passwordField;
			cancel = true;
		} else if (password.length() < 4) {
			this.passwordField.setError(getString(R.string.error_invalid_password));
			focusView = this.passwordField;
			cancel = true;
		} 
		if (TextUtils.isEmpty(passwordAgain)) {
			Log.w(tag, getString(R.string.error_field_required));
			this.passwordAgainField.setError(getString(R.string.error_field_required));
			focusView = this.passwordAgainField;
			cancel = true;
		} else if (passwordAgain.length() < 4) {
			Log.w(tag, getString(R.string.error_invalid_password));
			this.passwordAgainField.setError(getString(R.string.error_invalid_password));
			focusView = this.passwordAgainField;
			cancel = true;
		}
		else if (!password.equals(passwordAgain)) {
			Log.w(tag, getString(R.string.error_different_passwd));
			this.passwordAgainField.setError(getString(R.string.error_different_passwd));
			focusView = this.passwordAgainField;
			cancel = true;
		}
		if (cancel) {
			focusView.requestFocus();
		} else {
			// Status text is set before the progress view fades in, so the first frame already
			// shows it.
			statusMessage.setText(R.string.reg_login_progress_signing_in);
			showProgress(true);
			System.out.println("attemptReg　new UserRegTask");
			regTask = new RegTask(this);
			regTask.execute((Void) null);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg);
		setTitle("注册");
		// Prefills the email from an intent extra; without the extra the value is null and the
		// field starts empty.
		email = getIntent().getStringExtra(
				"com.example.android.authenticatordemo.extra.EMAIL");
		emailField = (EditText) findViewById(R.id.email);
		emailField.setText(email);
		passwordField = (EditText) findViewById(R.id.password);
		// Both password fields get editor listeners, so the keyboard can submit from either field.
		passwordField.setOnEditorActionListener(new RegEditorActionListener(this));
		passwordAgainField = (EditText) findViewById(R.id.password_again);
		//　再次确认密码输入框
		passwordAgainField.setOnEditorActionListener(new RegEditorDoneListener(this));

		formView = findViewById(R.id.login_form);
		progressView = findViewById(R.id.login_status);
		statusMessage = (TextView) findViewById(R.id.login_status_message);
		findViewById(R.id.reg_button).setOnClickListener(
				new RegClickListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}
}
