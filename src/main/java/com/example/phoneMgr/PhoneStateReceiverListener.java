/*
 * Prints telephony call-state changes to standard output: hang-up on idle, answer on off-hook, and
 * on ringing the incoming number. The superclass handler runs first, and any other state prints
 * nothing.
 */
package com.example.phoneMgr;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class PhoneStateReceiverListener extends PhoneStateListener{
	
	PhoneStateReceiverListener(PhoneReceiver receiver) {
		this.receiver = receiver;
	}
	
	final PhoneReceiver receiver;
	
	@Override
	public void onCallStateChanged(int state, String incomingNumber)
	{
		super.onCallStateChanged(state, incomingNumber);
		switch (state)
		{
			case TelephonyManager.CALL_STATE_IDLE:
				System.out.println("PhoneReceiver 挂断");
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				System.out.println("PhoneReceiver 接听");
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				System.out.println("PhoneReceiver 响铃:来电号码" + incomingNumber);
				break;
		}
	}

}
