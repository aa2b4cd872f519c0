/*
 * Handles the OK button of RegTask's result alert by simply dismissing the dialog that was
 * clicked.
 */
package com.example.phoneMgr.reg;

import android.content.DialogInterface;

class RegDismissListener implements
      DialogInterface.OnClickListener {
    final RegTask task;

    RegDismissListener(RegTask regTask) {
      task = regTask;
    }

    public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
    }
  }
