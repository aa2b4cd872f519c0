/*
 * Registers a new account off the UI thread and reports the outcome on RegActivity. The background
 * step probes the server, records the result in activity.networkOk, and only then sends email and
 * password through ServerClient.sendRegData. On the UI thread, success just closes the activity.
 * Failure shows an alert, and networkOk decides whether it reads as a network fault or a rejected
 * registration.
 */
package com.example.phoneMgr.reg;

import android.app.AlertDialog;
import android.os.AsyncTask;

import com.example.phoneMgr.AudioRouteCommands;
import com.example.phoneMgr.R;

public class RegTask extends AsyncTask<Void, Void, Boolean> {
    final RegActivity activity;

    public RegTask(RegActivity activity) {
      super();
      this.activity = activity;
    }

    protected Boolean registerInBackground(Void... params) {
        
      System.out.println("UserRegTask doInBackground begin");
        
      ServerClient client= new ServerClient();
      activity.networkOk=client.checkNetworkStatus();
      if(!activity.networkOk){
        return activity.networkOk;
      }
      else {
        System.out.println("UserRegTask pd.sendRegDataToServer begin");
        // The userToken and phoneNumber arguments both get AudioRouteCommands.placeholderNumber,
        // and the name is empty.
        return client.sendRegData(AudioRouteCommands.placeholderNumber, activity.email, activity.password, AudioRouteCommands.placeholderNumber,"");
      }
    }
    // 后台请求结束时调用
    protected void onRegisterResult(final Boolean success) {
      activity.regTask = null;
      activity.showProgress(false);
      AlertDialog alertDialog = new  AlertDialog.Builder(activity).setTitle("提示").  
          setPositiveButton("确认", new RegDismissListener(this)).create();

      if (success) {
        activity.finish();
      } else {
        // Example: probe fails, so only the network-error alert appears; probe passes but
        // sendRegData returns false, so the registration-failed alert appears and the email field
        // gets the duplicate-mail error and focus.
        if(!activity.networkOk) {
          alertDialog.setMessage("网络连接错误");
          alertDialog.show();
        } else{
          alertDialog.setMessage("注册失败，请稍候再试！");
          alertDialog.show();
          activity.emailField.setError(activity.getString(R.string.reg_error_duplicate_mail));
          activity.emailField.requestFocus();
        }
      }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
      return registerInBackground(params);
    }

    @Override
    protected void onCancelled() {
      activity.regTask = null;
      activity.showProgress(false);
    }

    @Override
    protected void onPostExecute(final Boolean success) {
      onRegisterResult(success);
    }
  }
