/*
 * Same rule as RegEditorActionListener: submit() runs for action id R.id.login or
 * EditorInfo.IME_NULL and true marks the event consumed, while other ids return false and are left
 * to the system.
 */
package com.example.phoneMgr.reg;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.example.phoneMgr.R;

class RegEditorDoneListener implements TextView.OnEditorActionListener {
    final RegActivity activity;

    RegEditorDoneListener(RegActivity regActivity) {
      activity = regActivity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
      if (id == R.id.login || id == EditorInfo.IME_NULL) {
        activity.submit();
        return true;
      }
      return false;
    }
  }
