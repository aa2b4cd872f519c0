/*
 * When an animation ends, sets the owner's recordGreetingView to the opposite of the flag: true
 * hides it with GONE and false shows it. This is the mirror of VisibilityAnimatorListener, which
 * applies its flag directly to convertStatusView.
 */
package com.example.phoneMgr;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class InverseVisibilityAnimatorListener extends AnimatorListenerAdapter {
    final AmRecordGreetingActivity owner;
    private final boolean visible;
    InverseVisibilityAnimatorListener(AmRecordGreetingActivity o, boolean visible) {
        owner = o;
        this.visible = visible;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.recordGreetingView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }
}
