/*
 * Starts a PayConnect payment of 50.0 for the forever VIP item, passing a timestamp string, the
 * owner's userMail and AmHelper.helloUrl, with results routed to a VipPayResultListener for the
 * owner.
 */
package com.example.phoneMgr;

import android.preference.Preference;

import com.wanpu.pay.PayConnect;

class ForeverVipPayClickListener implements Preference.OnPreferenceClickListener {
    final MultiTypeVip owner;

    ForeverVipPayClickListener(MultiTypeVip vip) {
        this.owner = vip;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The current time in milliseconds, as a string, is the second argument to pay().
        String str = String.valueOf(System.currentTimeMillis());
        try {
            PayConnect.getInstance(this.owner.context).pay(this.owner.context, str, this.owner.userMail, 50.0F, this.owner.getString(R.string.am_forever_vip).toString(), null, AmHelper.helloUrl, new VipPayResultListener(this.owner));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // vipType is set to forever_vip whether or not pay() threw.
        this.owner.vipType = VipType.forever_vip;
        return true;
    }
}
