package com.example.phoneMgr.reg;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoCallback extends TencentRequestListener {
	final LoginActivity activity2;
	UserInfoCallback(LoginActivity activity,String key,boolean encrytoken){
		super(activity,key,encrytoken);
		activity2 = activity;
	}
	@Override
	protected void checkRetCode(JSONObject json, Object state) {
		super.checkRetCode(json, state);
		try {
			int ret = json.getInt("ret");
			// ret 0 marks success: the nickname becomes app.token, registered is set and
			// userInfoTask runs. A missing key is printed and otherwise ignored.
			if (0 == ret) {
				String nickname = (String) json.get("nickname");
				activity2.app.token = nickname;
				System.out.println("app.name:" + activity2.app.token);
				activity2.app.registered = true;
				activity2.userInfoTask.execute((Void)null);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
