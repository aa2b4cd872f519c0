package com.example.phoneMgr;

import android.app.Application;

/**
 * Application object shared by every screen and the answering machine service. It holds the
 * signed-in account and the one answering machine controller.
 */
public class MyApp extends Application {
	public String email;
	public String token;
	public String nickName;
	public boolean registered;
	/** Holds the APQ (alternate line) flag, as every writer stores it. */
	public boolean apqMode;
	/** Holds the VIP flag, "true" or "false". */
	public String trialStatus;
	public AmHelper amHelper;
	public CallAnswerMachine callController;
	public String lastOutgoingNumber = "";
	/** Number of the current call, "" when there is none. */
	String account = "";

	@Override
	public void onCreate() {
		super.onCreate();
		callController = new CallAnswerMachine(this);
	}

	public void setAccount(String number) {
		account = number;
	}
}
