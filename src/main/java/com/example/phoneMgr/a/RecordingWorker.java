package com.example.phoneMgr.a;

import android.media.AudioRecord;

import java.io.IOException;

class RecordingWorker implements Runnable {
	
	RecordingWorker(RecordTask recordtask, AudioRecord audiorecord) {
		task = recordtask;
		audioRecord = audiorecord;
	}

	/**
	 * Writes each sample with writeShort (high byte first); convertPcmToWav reads them back the same
	 * way. The stream is only touched under the recorder's lock, which stopRecording takes to close it.
	 */
	public void run() {
		CallRecorder recorder = task.owner;
		short[] buffer = new short[recorder.bufferSize / 2];
		while (recorder.recordingFlag) {
			int read = audioRecord.read(buffer, 0, buffer.length);
			synchronized (recorder) {
				if (null == recorder.outputStream)
					break;
				try {
					for (int i = 0; i < read; i++)
						recorder.outputStream.writeShort(buffer[i]);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
    
	final RecordTask task;
	final AudioRecord audioRecord;
}
