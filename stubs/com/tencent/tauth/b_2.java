// Stand-in for the QQ SDK's request listener (com.tencent.tauth.b_2): complete and the failures.
package com.tencent.tauth;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public interface b_2 {
	void b(JSONObject response, Object state);

	void a(com.tencent.b.c_2 e, Object state);

	void a(com.tencent.b.g e, Object state);

	void a(IOException e, Object state);

	void a(Exception e, Object state);

	void a(MalformedURLException e, Object state);

	void a(SocketTimeoutException e, Object state);

	void a(ConnectTimeoutException e, Object state);

	void a(JSONException e, Object state);
}
