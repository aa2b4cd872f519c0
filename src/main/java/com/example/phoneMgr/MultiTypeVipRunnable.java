/*
 * When run, logs entry and calls the owner's initViews; it holds no state beyond the owner.
 */
package com.example.phoneMgr;

import android.util.Log;

class MultiTypeVipRunnable implements Runnable {
    final MultiTypeVip owner;

    MultiTypeVipRunnable(MultiTypeVip vip) {
        this.owner = vip;
    }

    @Override
    public void run() {
        Log.i("MultiTypeVip", "run in");
        this.owner.initViews();
    }
}
