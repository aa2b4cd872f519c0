/*
 * Handles the QQ user-info reply: after the base check, a ret of 0 stores the nickname in
 * app.token, marks the app registered and runs the profile-saving task.
 */
package com.example.phoneMgr.reg;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoCallback extends TencentRequestListener {
	UserInfoCallback(LoginActivity activity,String scope,boolean retryEnabled){
		super(activity,scope,retryEnabled);
	}
	@Override
	protected void checkRetCode(JSONObject json, Object state) {
		super.checkRetCode(json, state);
		try {
			// A missing or non-integer ret throws JSONException, which is caught, and nothing is
			// stored.
			int ret = json.getInt("ret");
			if (0 == ret) {
				activity.app.token = (String) json.get("nickname");
				System.out.println("app.name:" + activity.app.token);
				activity.app.registered = true;
				activity.userInfoTask.execute((Void)null);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
