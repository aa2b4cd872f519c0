/*
 * Handles the PayConnect result of a VIP purchase made from MultiTypeVip. A price of zero counts
 * as success. The chosen VIP type is mapped to a day count, uploaded with the order id and
 * reported as a user action, and the type is reset to none_vip. The pay view is then closed, the
 * VIP flag and trial status are set to "true", a device-derived vipcode is stored, and the order
 * is confirmed last. Any other price shows the SDK message, or a generic error string when that
 * message is null or empty.
 */
package com.example.phoneMgr;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.wanpu.pay.PayConnect;
import com.wanpu.pay.PayResultListener;

public class VipPayResultListener implements PayResultListener{
	
	public VipPayResultListener(MultiTypeVip multiTypeVip) {
		this.multiTypeVip = multiTypeVip;
	}
	
	final MultiTypeVip multiTypeVip;
	
	@Override
	public void onPayFinish(Context context, String orderId, int price, String message,
			int pointNum, float amount, String mcode) {
		
		if (price == 0) {
			System.out.println("order_id:"+ orderId);
			// Lifetime VIP is sent as AmHelper.bonusDays days, and the other types use 365, 31, 7
			// and 1 days. none_vip uploads nothing.
			if(multiTypeVip.vipType == VipType.forever_vip){
				int vipDays = AmHelper.bonusDays;
				multiTypeVip.amHelper.saveServerVipTime(vipDays, orderId);
				multiTypeVip.amHelper.sendUserAction("chargeforevervip");
			}else if(multiTypeVip.vipType == VipType.oneyear_vip){
				multiTypeVip.amHelper.saveServerVipTime(365, orderId);
				multiTypeVip.amHelper.sendUserAction("chargeforyearvip");
			}else if(multiTypeVip.vipType == VipType.onemonth_vip){
				multiTypeVip.amHelper.saveServerVipTime(31, orderId);
				multiTypeVip.amHelper.sendUserAction("chargeformonthvip");
			}else if(multiTypeVip.vipType == VipType.oneweek_vip){
				multiTypeVip.amHelper.saveServerVipTime(7, orderId);
				multiTypeVip.amHelper.sendUserAction("chargeforweekvip");
			}else if(multiTypeVip.vipType == VipType.oneday_vip){
				multiTypeVip.amHelper.saveServerVipTime(1, orderId);
				multiTypeVip.amHelper.sendUserAction("chargefordayvip");
			}
			
			// After this reset, a second success callback with no new choice matches no branch and
			// uploads nothing.
			multiTypeVip.vipType = VipType.none_vip;
			
			Toast.makeText(multiTypeVip.getApplicationContext(), message + "：" + amount + multiTypeVip.getString(R.string.am_rmb).toString(), Toast.LENGTH_LONG).show();
			try {
				PayConnect.getInstance(multiTypeVip.context).closePayView(context);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			
			ConfigStore cs = new ConfigStore();
			cs.saveProperty(multiTypeVip, AmHelper.storeName, AmHelper.VIP_PROP, "true");
			((MyApp)multiTypeVip.context.getApplicationContext()).trialStatus = "true";
			
			SharedPreferences preferences = multiTypeVip.getSharedPreferences("Identity", MultiTypeVip.MODE_PRIVATE); 
			SharedPreferences.Editor editor = preferences.edit();
			
			// Stores scaleTime of the device id in the private Identity preferences. commit writes
			// it synchronously, before the order is confirmed.
			editor.putString("vipcode", "" + AmHelper.scaleTime(AmHelper.getDeviceId()));
			editor.commit();
			
			PayConnect.getInstance(multiTypeVip.context).confirm(orderId, pointNum);
		}else {
			String tips = "";
			if(message == null || "".equals(message)){
				tips = multiTypeVip.getString(R.string.am_toast_pay_err).toString();
			}else{
				tips = message;
			}
			Toast.makeText(multiTypeVip.getApplicationContext(), tips, Toast.LENGTH_LONG).show();
		}
	}

}
