/*
 * Opens the AppConnect offers screen with the account activity's context when a preference is
 * clicked. Any exception from the SDK call is printed, and the click still counts as handled.
 */
package com.example.phoneMgr;

import android.preference.Preference;
import android.util.Log;

import cn.waps.AppConnect;

class EarnIconsClickListener implements Preference.OnPreferenceClickListener {
    final AccountSettingActivity owner;

    EarnIconsClickListener(AccountSettingActivity activity) {
        this.owner = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Log.i("AccountSettingActivity", "click earnicons");
        try {
            AppConnect.getInstance(this.owner.context).showOffers(this.owner.context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
