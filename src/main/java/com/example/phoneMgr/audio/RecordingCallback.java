package com.example.phoneMgr.audio;

/**
 * Receives CallRecorder's events: start, WAV conversion start and end, and the four ways a
 * recording can end early.
 */
public interface RecordingCallback {
    void onRecordingStarted();

    void onConvertStarted();

    void onConvertFinished();

    void onRecordingMemoryFull();

    void onRecordingAborted();

    void onRecordingBlocked();

    void onRecordingEmpty();
}
