/*
 * Pairs a list position with a file path.
 */
package com.example.phoneMgr.filepicker;

class FileEntry{
	FileEntry(int position,String path)
	{
		this.position = position;
		this.path = path;
	}
	int position;
	String path;
}
