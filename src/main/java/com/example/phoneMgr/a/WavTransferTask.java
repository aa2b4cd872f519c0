/*
 * Stops the current capture, converts the PCM file to a .wav of the same name and deletes the PCM.
 * Events 3 and 4 are reported around the conversion; any exception is only printed, so event 4 is
 * then skipped.
 */
package com.example.phoneMgr.a;

class WavTransferTask implements Runnable {
	
	WavTransferTask(CallRecorder callrecorder) {
		recorder = callrecorder;
	}

	public void run() {
		recorder.stopRecording(recorder.audioRecord, true);
		try {
			// outputFile is null if no file was ever created; the exception this causes is caught
			// below.
			String pcmFileName = recorder.outputFile.getAbsolutePath();
			System.out.println("transfer to wav begin:" + pcmFileName);
			recorder.dispatchEvent(3);
			String wavFileName = pcmFileName.replace("pcm", "wav");
			recorder.convertPcmToWav(pcmFileName, wavFileName);
			recorder.outputFile.delete();
			System.out.println("transfer to wav Thread end:" + pcmFileName);
			recorder.dispatchEvent(4);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
	final CallRecorder recorder;
}
