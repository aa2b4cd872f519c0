/*
 * Handles the PayConnect result of a coin-charge payment for the account settings screen. A price
 * of zero counts as success: the user sees the paid amount, the pay view closes, the order is
 * credited as coins and reported as a user action, and the order is confirmed back to the SDK. Any
 * other price only shows the returned message.
 */
package com.example.phoneMgr;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.wanpu.pay.PayConnect;
import com.wanpu.pay.PayResultListener;

public class AccountPayResultListener implements PayResultListener {
	
	public AccountPayResultListener(AccountSettingActivity accountSettingActivity) {
		this.accountActivity = accountSettingActivity;
	}
	
	/**
	 * The screen whose context, string resources and account manager the callback uses; set once
	 * at construction.
	 */
	final AccountSettingActivity accountActivity;
	
	
	@Override
	public void onPayFinish(Context context, String order_id, int price,
			String message, int type, float amount, String mcode) {
			
		if (price == 0) {
			
			Log.i("AccountSettingActivity", "支付成功");
			
			Toast.makeText(accountActivity.getApplicationContext(), message + "：" + amount + accountActivity.getString(R.string.am_rmb).toString(), Toast.LENGTH_LONG).show();
			PayConnect.getInstance(accountActivity.context).closePayView(context);
			
			accountActivity.accountManager.addJinbiByCharge(order_id);
			accountActivity.accountManager.sendUserAction("chargeforicon");
			
			// Confirmation comes last, after the coins for this order id have been credited.
			PayConnect.getInstance(accountActivity.context).confirm(order_id, type);
				
		}else {
			Toast.makeText(accountActivity.getApplicationContext(), message, Toast.LENGTH_LONG).show();
		}
	}

}
