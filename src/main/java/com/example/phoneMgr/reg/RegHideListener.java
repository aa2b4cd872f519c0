/*
 * Animator listener that, when its animation ends, sets RegActivity's form view to GONE if
 * constructed with hideForm true and to VISIBLE otherwise.
 */
package com.example.phoneMgr.reg;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class RegHideListener extends AnimatorListenerAdapter {
    final RegActivity activity;
    private final boolean hide;

    RegHideListener(RegActivity regActivity, boolean hideForm) {
      activity = regActivity;
      hide = hideForm;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.formView.setVisibility(hide ? View.GONE : View.VISIBLE);
    }
  }
