package com.example.phoneMgr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Receives android.intent.action.PHONE_STATE and has PhoneStateReceiverListener log the call states;
 * from android.intent.action.NEW_OUTGOING_CALL it keeps the dialled number for the call's recording.
 */
public class PhoneReceiver extends BroadcastReceiver {
	// registered once per process; every broadcast would add another otherwise
	static PhoneStateReceiverListener listener = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
			((MyApp) context.getApplicationContext()).lastOutgoingNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
		}
		if (listener == null) {
			listener = new PhoneStateReceiverListener(this);
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
		}
	}

}
