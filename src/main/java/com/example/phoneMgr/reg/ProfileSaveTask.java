package com.example.phoneMgr.reg;

import android.content.Intent;
import android.os.AsyncTask;

import com.example.phoneMgr.AudioRouteCommands;
import com.example.phoneMgr.SettingActivity;

public class ProfileSaveTask extends AsyncTask<Void, Void, Boolean> {
    final LoginActivity activity;

    public ProfileSaveTask(LoginActivity activity) {
      super();
      this.activity = activity;
    }

    protected Boolean submitInBackground(Void... params) {
        
      ServerClient pd= new ServerClient(); 
      return pd.sendRegData(AudioRouteCommands.placeholderNumber, activity.userInfo.email,
          "", AudioRouteCommands.placeholderNumber, activity.userInfo.phone);
    }
    // 后台请求结束时调用
    protected void onSubmitResult(final Boolean success) {
      activity.profileSaveTask = null;
      if (success) {
        activity.userInfo.loggedIn=true;
      }
      if(activity.vipManager.isNotFalseVip()){
        activity.userInfo.vipStatus="true";
      }
      else{
        activity.userInfo.vipStatus="false";
      }
      activity.saveUserInfo();

      Intent newintent=null;
      newintent = new Intent(activity,SettingActivity.class);
      activity.startActivity(newintent);
      activity.finish();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
      return submitInBackground(params);
    }

    @Override
    protected void onCancelled() {
      activity.profileSaveTask = null;
      activity.showProgress(false);
    }

    @Override
    protected void onPostExecute(final Boolean success) {
      onSubmitResult(success);
    }
  }
