package com.example.phoneMgr.a;

/**
 * The recorder's own state; INIT once a recording has stopped.
 */
public enum RecordMode {
	INIT
}
