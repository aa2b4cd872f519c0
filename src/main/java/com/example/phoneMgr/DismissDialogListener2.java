package com.example.phoneMgr;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener {
    final AmRecordGreetingActivity owner;
    DismissDialogListener2(AmRecordGreetingActivity o) {
        owner = o;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only closes the dialog. The activity stays open.
        dialog.dismiss();
    }
}
