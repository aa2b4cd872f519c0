/*
 * Dialog button handler that only dismisses the dialog; the recording screen and its result are
 * left untouched.
 */
package com.example.phoneMgr;

import android.content.DialogInterface;

class DiscardCancelListener implements DialogInterface.OnClickListener {
    final AmRecordGreetingActivity owner;
    DiscardCancelListener(AmRecordGreetingActivity o) {
        owner = o;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
