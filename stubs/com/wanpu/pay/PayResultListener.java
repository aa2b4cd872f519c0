// Stand-in for the Wanpu billing SDK's result callback (com.wanpu.pay.PayResultListener).
package com.wanpu.pay;

import android.content.Context;

public interface PayResultListener {
	void onPayFinish(Context context, String orderId, int resultCode, String message, int type,
			float amount, String mcode);
}
