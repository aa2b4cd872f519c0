/*
 * Callback that RetryLoginRunnable hands to tencent.b: b passes the JSON reply to handleResult,
 * whose body is empty here, a() does nothing, and a(error) prints the error's a, b and c fields.
 */
package com.example.phoneMgr.reg;

import org.json.JSONObject;

class TencentRequestCallback implements com.tencent.tauth.c_2 {
    final LoginActivity activity;

    TencentRequestCallback(LoginActivity loginActivity) {
      activity = loginActivity;
    }

    @Override
    public void b(JSONObject response) {
        handleResult(response);
    }

    protected void handleResult(JSONObject response) {

    }

    @Override
    public void a() {

    }

    // 请求发生错误
    @Override
    public void a(com.tencent.tauth.e error) {
        System.out.println("onError:code:" + error.a + ", msg:"
                + error.b + " + detail:" + error.c);
    }
  }
