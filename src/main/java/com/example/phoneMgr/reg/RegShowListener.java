/*
 * Animator listener that, when its animation ends, shows RegActivity's progress view if
 * constructed with showProgress true and sets it to GONE otherwise, the reverse of
 * RegHideListener.
 */
package com.example.phoneMgr.reg;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class RegShowListener extends AnimatorListenerAdapter {
    final RegActivity activity;
    private final boolean show;

    RegShowListener(RegActivity regActivity, boolean showProgress) {
      activity = regActivity;
      show = showProgress;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.progressView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
  }
