/*
 * When an animation ends, shows the owner's convertStatusView if the flag is true and sets it to
 * GONE otherwise. It is the mirror of InverseVisibilityAnimatorListener.
 */
package com.example.phoneMgr;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class VisibilityAnimatorListener extends AnimatorListenerAdapter {
    final AmRecordGreetingActivity owner;
    private final boolean visible;
    VisibilityAnimatorListener(AmRecordGreetingActivity o, boolean visible) {
        owner = o;
        this.visible = visible;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.convertStatusView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
