/*
 * Reads and writes key=value properties files with java.util.Properties: loadProperties returns
 * whatever a file holds, and saveProperty merges one key into that content and rewrites the whole
 * file.
 */
package com.example.phoneMgr;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Properties;

public class ConfigStore {

	public static String fileName = "a.dat";
	/**
	 * Built once at class load from the external storage root, so a later change to fileName does
	 * not change this path.
	 */
	public static String filePath = android.os.Environment.getExternalStorageDirectory() + "/" + fileName;
	static String backgroundDialKey = "persist.phone.backgroud.dial";

	private static Class reflectClass = null;
	private static Method cachedMethod1 = null;
	private static Method cachedMethod2 = null;
	private static Method cachedMethod3 = null;

	public Properties loadProperties(Context ctx, String path) {
		Properties property = new Properties();
		try {
			InputStream in = new FileInputStream(path);
			property.load(in);
			in.close();
		} catch (Exception e1) {
			// A missing or unreadable file is only printed, so callers get an empty Properties
			// rather than an exception.
			e1.printStackTrace();
		}
		return property;

	}

	public void saveProperty(Context ctx, String path, String key, String value) {
		try {

			// 加载现有的配置文件
			Properties property = loadProperties(ctx, path);
			new java.io.File(path).createNewFile();
			FileInputStream in = new FileInputStream(path);
			// The existing entries were read above, before this stream is opened, because opening
			// with append false empties the file.
			FileOutputStream out = new FileOutputStream(path,
					false);

			property.load(in);
			in.close();
			property.setProperty(key, value);
			property.store(out, "");
			out.close();

		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}



}
