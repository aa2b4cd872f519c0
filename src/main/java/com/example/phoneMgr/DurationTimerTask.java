/*
 * Runs on the Timer thread and only posts UPDATE_DURATION, leaving the view update to the
 * handler's thread.
 */
package com.example.phoneMgr;

import java.util.TimerTask;

class DurationTimerTask extends TimerTask {

	final AmMessagePlayPreference owner;

	DurationTimerTask(AmMessagePlayPreference p) {
		owner = p;
	}

	@Override
	public void run() {
		owner.handler.sendEmptyMessage(AmMessagePlayPreference.MSG_UPDATE_DURATION);
	}
}
