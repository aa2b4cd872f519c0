/*
 * Preference click handler that logs the app signature hash from AppConnect, then sets an app id
 * and opens the library's share-offers screen using the owning activity's context. Errors from
 * those last two calls are printed and swallowed, and the click is reported as consumed.
 */
package com.example.phoneMgr;

import android.preference.Preference;
import android.util.Log;

import cn.waps.AppConnect;

class ShareEarnClickListener implements
        Preference.OnPreferenceClickListener {
    final AccountSettingActivity activity;
    ShareEarnClickListener(AccountSettingActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean onPreferenceClick(Preference preference) {
            Log.i("AccountSettingActivity", "click shareearnicons");
        Log.i("AccountSettingActivity", "sign:" +
                AppConnect.getInstance(activity.context).getSignatureMd5(activity.context));
        try {
            AppConnect.getInstance(activity.context).setWeixinAppId("YOUR_WEIXIN_APP_ID", activity.context);
            AppConnect.getInstance(activity.context).showShareOffers(activity.context);
        } catch(Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
