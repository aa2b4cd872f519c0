/*
 * Runs one login attempt off the UI thread, then applies the outcome to LoginActivity. The
 * background step first probes the server with ServerClient.checkNetworkStatus and, only if that
 * passes, posts the email and password and stores the reply code in activity.loginResult.
 * onPostExecute, on the UI thread, reads that code and activity.networkAvailable. On "1" it fills
 * and saves the app's user fields and switches to SettingActivity; otherwise it shows an alert
 * whose message depends on the code. Success, failure and cancellation all clear
 * activity.loginTask and hide the progress view.
 */
package com.example.phoneMgr.reg;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.example.phoneMgr.R;
import com.example.phoneMgr.SettingActivity;
import com.example.phoneMgr.AmHelper;

public class LoginTask extends AsyncTask<Void, Void, Boolean> {
    final LoginActivity activity;

    public LoginTask(LoginActivity activity) {
      super();
      this.activity = activity;
    }

    protected Boolean loginInBackground(Void... params) {
         System.out.println("UserLoginTask network access of login");
         ServerClient client= new ServerClient();
         // A failed probe stores false and a null loginResult, so onLoginResult matches none of
         // the codes and reaches the network-error message through the !networkAvailable test.
         activity.networkAvailable=client.checkNetworkStatus();
         if(!activity.networkAvailable){
           activity.loginResult=null;
           return activity.networkAvailable;
         }
         else {
           System.out.println("UserLoginTask pd.loginToServer begin");
           // Token and phone number go out as empty strings; loginToServer always returns a code
           // string, e.g. "0" after a caught exception or "4" for a non-200 status.
           activity.loginResult=client.loginToServer("", activity.email, activity.password, "");
           if("1".equals(activity.loginResult)){
             return true;
           }
                 }
         return false;
       }
       // 后台请求结束时调用
       protected void onLoginResult(final Boolean success) {
         activity.loginTask = null;

         if (success) {
           activity.app.email=activity.email;
           activity.app.nickName=activity.password;
           activity.app.registered=true;
           activity.app.apqMode=AmHelper.isApqPhone();
           activity.saveUserInfo();
           Log.i(activity.tag, "Email:"+activity.app.email);
           
           if(activity.authHelper.isNotFalseVip()){
             activity.app.trialStatus="true";
           }
           else{
             activity.app.trialStatus="false";
           }
           Log.i(activity.tag,"VIP:"+activity.app.trialStatus);
           activity.showProgress(false);
           activity.startActivity(new Intent(activity,SettingActivity.class));
           activity.finish();
         } else {
           AlertDialog alertDialog = new  AlertDialog.Builder(activity).setTitle("提示").  
           setPositiveButton("确认", new LoginDismissListener(this)).create();

           // Example: "2" gives the wrong-password text and also marks the password field below;
           // "-1" and "0" share the server-error text; an unlisted code such as "7" gets the
           // generic cannot-log-in-now text.
           if ("-1".equals(activity.loginResult)) {
             alertDialog.setMessage("服务器错误，请稍后再试！");
           } else if("0".equals(activity.loginResult)) {
             alertDialog.setMessage("服务器错误，请稍后再试！");
           } else if("2".equals(activity.loginResult)) {
             alertDialog.setMessage("密码错误！");
           } else if("3".equals(activity.loginResult)) {
             alertDialog.setMessage("无此用户，请注册后登录！");
           } else if("4".equals(activity.loginResult)||!activity.networkAvailable) {
             alertDialog.setMessage("网络连接错误！");
           }
           else{
             alertDialog.setMessage("暂时不能登录！");
           } 
           activity.showProgress(false);
           alertDialog.show();

           if("2".equals(activity.loginResult)) {
              activity.passwordField.setError(activity.getString(R.string.error_incorrect_password));
              activity.passwordField.requestFocus();
           }
         }
       }

       @Override
       protected Boolean doInBackground(Void... params) {
         return loginInBackground(params);
       }

       @Override
       protected void onCancelled() {
         activity.loginTask = null;
         activity.showProgress(false);
       }

       @Override
       protected void onPostExecute(final Boolean success) {
         onLoginResult(success);
       }
     }
