package com.example.phoneMgr.reg;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.example.phoneMgr.R;
import com.example.phoneMgr.SettingActivity;
import com.example.phoneMgr.VipManager;

public class LoginTask extends AsyncTask<Void, Void, Boolean> {
    final LoginActivity activity;

    public LoginTask(LoginActivity activity) {
      super();
      this.activity = activity;
    }

    protected Boolean loginInBackground(Void... params) {
         System.out.println("UserLoginTask network access of login");
         ServerClient pd= new ServerClient();
         activity.networkAvailable=pd.checkNetworkStatus();
         if(!activity.networkAvailable){
           return activity.networkAvailable;
         }
         else {
           System.out.println("UserLoginTask pd.loginToServer begin");
           activity.loginResult=pd.loginToServer("", activity.email, activity.password, "");
           if("1".endsWith(activity.loginResult)){
             return true;
           }
                 }
         return false;
       }
       // 后台请求结束时调用
       protected void onLoginResult(final Boolean success) {
         activity.loginTask = null;

         if (success) {
           activity.userInfo.email=activity.email;
           activity.userInfo.password=activity.password;
           activity.userInfo.loggedIn=true;
           activity.userInfo.apqPhone=VipManager.isApqPhone();
           activity.saveUserInfo();
           String emailKey= activity.userInfo.email;
           Log.i(activity.TAG, "Email:"+emailKey);
           
           if(activity.vipManager.isNotFalseVip()){
             activity.userInfo.vipStatus="true";
           }
           else{
             activity.userInfo.vipStatus="false";
           }
           Log.i(activity.TAG,"VIP:"+activity.userInfo.vipStatus);
           activity.showProgress(false);
           Intent newintent=null;
           newintent = new Intent(activity,SettingActivity.class);
           activity.startActivity(newintent);
           activity.finish();
         } else {
           AlertDialog alertDialog = new  AlertDialog.Builder(activity).setTitle("提示").  
           setPositiveButton("确认", new LoginDismissListener(LoginTask.this)).create();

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
