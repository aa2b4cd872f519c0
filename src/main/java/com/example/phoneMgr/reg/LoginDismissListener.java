/*
 * Handles the OK button of LoginTask's failure alert by dismissing the dialog the click came from.
 */
package com.example.phoneMgr.reg;

import android.content.DialogInterface;

class LoginDismissListener implements
      DialogInterface.OnClickListener {
    final LoginTask task;

    LoginDismissListener(LoginTask loginTask) {
      task = loginTask;
    }

    public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
    }
  }
