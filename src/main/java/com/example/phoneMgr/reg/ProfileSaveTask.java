/*
 * Sends the signed-in user's email and token to the server as a registration record in the
 * background, then updates LoginActivity on the UI thread. The registered flag is set only on
 * success, but the trial status, saveUserInfo(), the switch to SettingActivity and finish() run
 * whatever the server answered. Cancellation clears activity.userInfoTask and hides the progress
 * view instead.
 */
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
        
      ServerClient client= new ServerClient(); 
      // By position, app.token fills sendRegData's name parameter and the password is empty.
      return client.sendRegData(AudioRouteCommands.placeholderNumber, activity.app.email,
          "", AudioRouteCommands.placeholderNumber, activity.app.token);
    }
    // 后台请求结束时调用
    protected void onSubmitResult(final Boolean success) {
      activity.userInfoTask = null;
      if (success) {
        activity.app.registered=true;
      }
      if(activity.authHelper.isNotFalseVip()){
        activity.app.trialStatus="true";
      }
      else{
        activity.app.trialStatus="false";
      }
      activity.saveUserInfo();

      activity.startActivity(new Intent(activity,SettingActivity.class));
      activity.finish();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
      return submitInBackground(params);
    }

    @Override
    protected void onCancelled() {
      activity.userInfoTask = null;
      activity.showProgress(false);
    }

    @Override
    protected void onPostExecute(final Boolean success) {
      onSubmitResult(success);
    }
  }
