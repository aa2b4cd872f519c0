/*
 * Handles a click on an account preference by building an AmHelper from the owning activity's
 * context and account preference, then asking it to refresh local points.
 */
package com.example.phoneMgr;

import android.preference.Preference;

class AccountSettingOpenClickListener implements Preference.OnPreferenceClickListener {
    final AccountSettingActivity owner;

    AccountSettingOpenClickListener(AccountSettingActivity activity) {
        this.owner = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        AmHelper vipManager = new AmHelper(this.owner.context,this.owner.accountPref);
        vipManager.refreshLocalPoints();
        // Returning true marks the click as handled.
        return true;
    }
}
