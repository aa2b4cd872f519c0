package com.example.phoneMgr.reg;

import org.json.JSONException;
import org.json.JSONObject;

class OpenIdCallback extends TencentRequestCallback {

	OpenIdCallback(LoginActivity activity) {
		super(activity);
	}

	@Override
	protected void handleResult(JSONObject json) {
		// The login response carries tokens, so its content is not logged.
		System.out.println("IRequestListener.onComplete");
		try {
			// The openid is kept in app.email. requestUserInfo runs even when reading it failed.
			activity.app.email = (String) json.get("openid");
			System.out.println("app.mail:" + activity.app.email);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		activity.requestUserInfo();
	}

}
