/*
 * Starts a PayConnect payment of 29.9 for the one-year VIP item, passing a timestamp string, the
 * owner's userMail and AmHelper.helloUrl, with results routed to a VipPayResultListener for the
 * owner.
 */
package com.example.phoneMgr;

import android.preference.Preference;

import com.wanpu.pay.PayConnect;

class OneYearVipPayClickListener implements Preference.OnPreferenceClickListener {
    final MultiTypeVip owner;

    OneYearVipPayClickListener(MultiTypeVip vip) {
        this.owner = vip;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The current time in milliseconds, as a string, is the second argument to pay().
        String str = String.valueOf(System.currentTimeMillis());
        try {
            PayConnect.getInstance(this.owner.context).pay(this.owner.context, str, this.owner.userMail, 29.9F, this.owner.getString(R.string.am_oneyear_vip).toString(), null, AmHelper.helloUrl, new VipPayResultListener(this.owner));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // vipType is set to oneyear_vip whether or not pay() threw.
        this.owner.vipType = VipType.oneyear_vip;
        return true;
    }
}
