/*
 * Animator listener for LoginActivity that, once an animation ends, sets the login form to GONE
 * when built with closeForm true and to VISIBLE otherwise.
 */
package com.example.phoneMgr.reg;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class LoginVisibilityListener extends AnimatorListenerAdapter {
    final LoginActivity activity;
    private final boolean hide;

    LoginVisibilityListener(LoginActivity loginActivity, boolean closeForm) {
      activity = loginActivity;
      hide = closeForm;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.loginForm.setVisibility(hide ? View.GONE : View.VISIBLE);
    }
  }
