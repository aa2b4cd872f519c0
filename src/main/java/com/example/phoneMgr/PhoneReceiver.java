package com.example.phoneMgr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Receives android.intent.action.PHONE_STATE and has PhoneStateReceiverListener log the call states.
 */
public class PhoneReceiver extends BroadcastReceiver {
	// registered once per process; every broadcast would add another otherwise
	static PhoneStateReceiverListener listener = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (listener == null) {
			listener = new PhoneStateReceiverListener(this);
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
		}
	}

}
