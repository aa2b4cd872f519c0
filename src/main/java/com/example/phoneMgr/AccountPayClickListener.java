/*
 * Starts a payment when the account preference is clicked. It prepares the activity's account
 * manager and picks a payer identifier, then hands PayConnect a time-based order of 5.0 with an
 * AccountPayResultListener to receive the outcome.
 */
package com.example.phoneMgr;

import android.preference.Preference;

import com.wanpu.pay.PayConnect;

class AccountPayClickListener implements Preference.OnPreferenceClickListener {
	
	final AccountSettingActivity activity;

	AccountPayClickListener(AccountSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		activity.accountManager.prepare();
		String cellNum = activity.getPhoneNumber();
		// Fall back to the device id when no full phone number is known
		if (cellNum == null || cellNum.length() < 11) {

			// If reading the device id throws, the method returns false, so no payment starts and
			// the click counts as unhandled.
			try {
				PayConnect payConnect = PayConnect
						.getInstance(activity.context);
				cellNum = payConnect.getDeviceId(activity.context);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

		// The order id is the current time in milliseconds, written as a decimal string.
		String orderId = String.valueOf(System.currentTimeMillis());
		PayConnect.getInstance(activity.context).pay(
				activity.context, orderId, cellNum,
				5.0F,
				activity.getString(R.string.charge_5_yuan)
						.toString(), null, AmHelper.helloUrl,
				new AccountPayResultListener(activity));
		return true;
	}

}
