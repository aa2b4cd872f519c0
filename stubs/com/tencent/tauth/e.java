// Stand-in for the QQ SDK's error object (com.tencent.tauth.e): code, message, detail.
package com.tencent.tauth;

public class e {
	public int a;
	public String b;
	public String c;
}
