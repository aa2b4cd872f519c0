/*
 * Dialog click listener whose onClick takes no action; it only keeps a reference to its
 * AmGreetingsSetting owner.
 */
package com.example.phoneMgr;

import android.content.DialogInterface;

class DialogIgnoreListener implements DialogInterface.OnClickListener{
    final AmGreetingsSetting owner;
    DialogIgnoreListener(AmGreetingsSetting owner){
        this.owner = owner;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Nothing to do
    }
}
