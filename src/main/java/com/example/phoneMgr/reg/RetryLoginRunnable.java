/*
 * Calls the activity's tencent.b with the listener's activity and scope and a fresh
 * TencentRequestCallback; TencentRequestListener posts it through runOnUiThread.
 */
package com.example.phoneMgr.reg;

class RetryLoginRunnable implements Runnable {
    final TencentRequestListener listener; 

    RetryLoginRunnable(TencentRequestListener requestListener) {
      listener = requestListener;
    }

    @Override
    public void run() {
        listener.activity.tencent.b(listener.activity, listener.scope, new TencentRequestCallback(listener.activity));
    }
  }
