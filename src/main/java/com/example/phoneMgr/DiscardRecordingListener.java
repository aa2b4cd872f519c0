/*
 * Dialog button handler that sets the owner's result to canceled, dismisses the dialog and
 * finishes the owner. The result is set before finish so the caller receives it.
 */
package com.example.phoneMgr;

import android.app.Activity;
import android.content.DialogInterface;

class DiscardRecordingListener implements DialogInterface.OnClickListener {
    final AmRecordGreetingActivity owner;
    DiscardRecordingListener(AmRecordGreetingActivity o) {
        owner = o;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.setResult(Activity.RESULT_CANCELED);
        dialog.dismiss();
        owner.finish();
    }
}
