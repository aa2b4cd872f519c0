/*
 * When the status view's fade ends, sets its final visibility: visible while progress shows, gone
 * once hidden, since alpha 0 alone still keeps it laid out.
 */
package com.example.phoneMgr.reg;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class LoginProgressAnimListener extends AnimatorListenerAdapter{

	private final boolean show;
	final LoginActivity activity;
	LoginProgressAnimListener(LoginActivity activity,boolean show){
		this.activity = activity;
		this.show = show;
	}
	@Override
	public void onAnimationEnd(Animator animation) {
		activity.loginStatus.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
