/*
 * Charges 5000 jinbi through the owner's AmHelper once isVipReady(true) passes, and shows a
 * low-balance toast when consumeJinbiForVip returns false.
 */
package com.example.phoneMgr;

import android.preference.Preference;
import android.widget.Toast;

class CheckAccountBalance5000ClickListener implements Preference.OnPreferenceClickListener {
    final MultiTypeVip owner;

    CheckAccountBalance5000ClickListener(MultiTypeVip vip) {
        this.owner = vip;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Toast duration 1 equals Toast.LENGTH_LONG, and the click is reported as handled whether
        // or not anything was charged.
        if (this.owner.isVipReady(true))
            if (!this.owner.amHelper.consumeJinbiForVip(5000, this.owner.context))
                Toast.makeText(this.owner.context, this.owner.getString(R.string.am_toast_account_low).toString(), 1).show();
        return true;
    }
}
