/*
 * Checks free space once a second while recording. It reposts itself while space lasts; when space
 * runs out it reports event 102 and converts the recording to WAV. It stops once isRecording is
 * false.
 */
package com.example.phoneMgr.a;

class RecordingMonitor implements Runnable {
	
	RecordingMonitor(CallRecorder callrecorder) {
		recorder = callrecorder;
	}

    public void run() {
        if(recorder.isRecording()) {
            if(CallRecorder.hasEnoughSpace())
            	recorder.handler.postDelayed(this, 1000L);
            else
            {
            	recorder.dispatchEvent(102);
            	recorder.transferToWav();
            }
        }
    }
    
	final CallRecorder recorder;
}
