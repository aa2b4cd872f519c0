/*
 * Lets the password field submit the login form from the keyboard, so the custom login action or
 * an IME_NULL event such as a hardware Enter runs attemptLogin.
 */
package com.example.phoneMgr.reg;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.example.phoneMgr.R;

class LoginEditorActionListener implements TextView.OnEditorActionListener {
	LoginEditorActionListener(LoginActivity activity){
		this.activity = activity;
	}
	final LoginActivity activity;
	@Override
	public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
		if (id == R.id.login || id == EditorInfo.IME_NULL) {
			activity.attemptLogin();
			// True consumes the action; other actions return false so default handling applies.
			return true;
		}
		return false;
	}
}
