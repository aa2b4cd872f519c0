/*
 * Receives the picked path; an empty string means the picker was cancelled.
 */
package com.example.phoneMgr.filepicker;

public interface FilePickCallback{
		void onFileSelected(String str);
	}
