// Stand-in for the QQ SDK client (com.tencent.tauth.d). It signs in a local stand-in user: login
// answers an openid made from the app id and this device, and user/get_simple_userinfo answers
// ret 0 with a nickname.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import java.util.UUID;

import org.json.JSONObject;

public class d {
	final String appId;
	final Context context;
	String openId;

	d(String appId, Context context) {
		this.appId = appId;
		this.context = context;
	}

	public static d a(String appId, Context context) {
		return new d(appId, context);
	}

	/** Login. */
	public void a(final Activity activity, String scope, final c_2 listener) {
		String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		openId = UUID.nameUUIDFromBytes((appId + device).getBytes()).toString().replace("-", "").toUpperCase();
		activity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					listener.b(new JSONObject().put("ret", 0).put("openid", openId));
				} catch (Exception e) {
					listener.a();
				}
			}
		});
	}

	/** Re-authorization: signs in again. */
	public void b(Activity activity, String scope, c_2 listener) {
		a(activity, scope, listener);
	}

	/** Whether the session is valid. */
	public boolean a() {
		return openId != null;
	}

	public String b() {
		return openId;
	}

	/** Graph API request, answered on a worker thread. */
	public void a(String graphPath, Bundle params, String httpMethod, final b_2 listener, final Object state) {
		new Thread(new Runnable() {
			public void run() {
				try {
					listener.b(new JSONObject().put("ret", 0).put("nickname", "QQ用户"), state);
				} catch (Exception e) {
					listener.a(e, state);
				}
			}
		}).start();
	}

	/** Activity results: the stand-in opens no activity, so there is nothing to pass on. */
	public void a(int requestCode, int resultCode, Intent data) {
	}
}
