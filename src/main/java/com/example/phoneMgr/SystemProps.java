package com.example.phoneMgr;

import java.lang.reflect.Method;

/**
 * Reads Android system properties through the hidden android.os.SystemProperties class.
 */
class SystemProps {

	/**
	 * Returns null when the property is absent or empty, or the class cannot be reached.
	 */
	static String get(String key) {
		try {
			Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
			String value = (String) get.invoke(null, key);
			return value == null || value.length() == 0 ? null : value;
		} catch (Exception e) {
			return null;
		}
	}
}
