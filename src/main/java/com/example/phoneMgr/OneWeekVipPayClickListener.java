/*
 * Starts a PayConnect payment of 1.0 for the one-week VIP item, passing a timestamp string, the
 * owner's userMail and AmHelper.helloUrl, with results routed to a VipPayResultListener for the
 * owner.
 */
package com.example.phoneMgr;

import android.preference.Preference;

import com.wanpu.pay.PayConnect;

class OneWeekVipPayClickListener implements Preference.OnPreferenceClickListener {
    final MultiTypeVip owner;

    OneWeekVipPayClickListener(MultiTypeVip vip) {
        this.owner = vip;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The current time in milliseconds, as a string, is the second argument to pay().
        String str = String.valueOf(System.currentTimeMillis());
        try {
            PayConnect.getInstance(this.owner.context).pay(this.owner.context, str, this.owner.userMail, 1.0F, this.owner.getString(R.string.am_oneweek_vip).toString(), null, AmHelper.helloUrl, new VipPayResultListener(this.owner));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // vipType is set to oneweek_vip whether or not pay() threw.
        this.owner.vipType = VipType.oneweek_vip;
        return true;
    }
}
