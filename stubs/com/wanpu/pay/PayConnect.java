// Stand-in for the Wanpu billing SDK (com.wanpu.pay.PayConnect). No money is taken here: every
// payment is answered as not paid (non-zero result code) on the main thread, unless a test has
// called setPaidForTest(true).
package com.wanpu.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

public class PayConnect {
	private static PayConnect instance;
	private static boolean paid = false;

	public static synchronized PayConnect getInstance(Context context) {
		if (instance == null) {
			instance = new PayConnect();
		}
		return instance;
	}

	/** For tests only: no app code calls it. */
	public static void setPaidForTest(boolean answerPaid) {
		paid = answerPaid;
	}

	public String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public void pay(final Context context, final String orderId, String userId, final float price,
			String goodsName, String goodsDesc, String notifyUrl, final PayResultListener listener) {
		final boolean ok = paid;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onPayFinish(context, orderId, ok ? 0 : -1, ok ? "支付成功" : "支付未完成", 0,
						price, "");
			}
		});
	}

	public void closePayView(Context context) {
	}

	public void confirm(String orderId, int type) {
	}
}
