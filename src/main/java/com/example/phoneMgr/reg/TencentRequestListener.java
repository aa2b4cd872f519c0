/*
 * Request listener from the com.tencent.tauth package that prints a labelled message for each
 * exception overload of a. The b method prints the JSON reply and passes it to checkRetCode. When
 * "ret" is 100030 and retryEnabled is set, checkRetCode posts a RetryLoginRunnable to the UI
 * thread. That runnable reads this listener's activity and scope, so both must stay set for the
 * retry to use them.
 */
package com.example.phoneMgr.reg;

import android.util.Log;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

class TencentRequestListener implements com.tencent.tauth.b_2 {
    final LoginActivity activity;
    /**
     * The default "all" is replaced by the argument of the one constructor shown.
     */
    String scope = "all";
    private boolean retryEnabled = false;

    public TencentRequestListener(LoginActivity loginActivity, String scope, boolean retryEnabled) {
      activity = loginActivity;
      this.scope = scope;
      this.retryEnabled = retryEnabled;
    }

    @Override
    public void a(com.tencent.b.c_2 e, Object state) {
        System.out.println("IRequestListener.HttpStatusException:" + e.getMessage());
    }

    @Override
    public void a(com.tencent.b.g e, Object state) {
        System.out.println("IRequestListener.onNetworkUnavailableException:" + e.getMessage());
    }

    @Override
    public void a(IOException e, Object state) {
        System.out.println("IRequestListener.onIOException:" + e.getMessage());
    }

    @Override
    public void a(Exception e, Object state) {
        System.out.println("IRequestListener.onUnknowException:" + e.getMessage());
    }

    @Override
    public void a(MalformedURLException e, Object state) {
        System.out.println("IRequestListener.onMalformedURLException" + e.toString());
    }

    @Override
    public void a(SocketTimeoutException e, Object state) {
        System.out.println("IRequestListener.SocketTimeoutException:" + e.getMessage());
    }

    @Override
    public void a(ConnectTimeoutException e, Object state) {
        System.out.println("IRequestListener.onConnectTimeoutException:" + e.getMessage());
    }

    @Override
    public void a(JSONException e, Object state) {
        System.out.println("IRequestListener.onJSONException:" + e.getMessage());
    }

    protected void checkRetCode(JSONObject o, Object state) {
        try {
            // Example: {"ret":100030} does nothing when retryEnabled is false and schedules one
            // retry when it is true; {"ret":100031} only prints a message.
            if (o.getInt("ret") == 100030 && retryEnabled) {
                activity.runOnUiThread(new RetryLoginRunnable(this));
            }
            if (o.getInt("ret") == 100031) {
                System.out.println("no privilege to use this");
            }
        } catch (JSONException e) {
            // A reply with no integer "ret", e.g. {}, ends up here, and the whole object is logged
            // under the tag "debugtest".
            e.printStackTrace();
            Log.e("debugtest", o.toString());
        }
    }

    @Override
    public void b(JSONObject o, Object state) {
        System.out.println("IRequestListener.onComplete:" + o.toString());
        checkRetCode(o, state);
    }
  }
