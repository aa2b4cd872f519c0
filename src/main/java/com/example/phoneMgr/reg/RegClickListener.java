/*
 * Click handler that forwards any click on its view to RegActivity.submit(), whichever view it
 * was.
 */
package com.example.phoneMgr.reg;

import android.view.View;

class RegClickListener implements View.OnClickListener {
    final RegActivity activity;

    RegClickListener(RegActivity regActivity) {
      activity = regActivity;
    }

    @Override
    public void onClick(View view) {
      activity.submit();
    }
  }
