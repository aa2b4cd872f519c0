// Stand-in for the QQ SDK's login listener (com.tencent.tauth.c_2): complete, cancel, error.
package com.tencent.tauth;

import org.json.JSONObject;

public interface c_2 {
	void b(JSONObject response);

	void a();

	void a(e error);
}
