/*
 * Sets up recording on an AsyncTask background thread. It creates the output file, stores the
 * matching .wav path, opens an AudioRecord and a buffered stream to the file, then starts capture
 * and passes sample reading to a RecordingWorker thread. Everything it produces is stored in the
 * owning CallRecorder's fields. If no file can be created, the task cancels itself and the storage
 * monitor is unscheduled.
 */
package com.example.phoneMgr.a;

import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.util.Log;

import com.example.phoneMgr.AmHelper;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

class RecordTask extends AsyncTask<Void, Void, Void> {
	
	RecordTask(CallRecorder callrecorder) {
		owner = callrecorder;
	}

	/**
	 * Event 1 is dispatched and the monitor posted before startRecording is tried, so both happen
	 * even when the start throws. recordingFlag is set, and the worker started, only after a
	 * successful start.
	 */
	private void startCapture(final AudioRecord audioRecord) {
		Log.i(owner.tag, "record PCM begin");
		if (null != audioRecord) {

			owner.startTime = System.currentTimeMillis();
			// recording started
			owner.dispatchEvent(1);

			owner.handler.post(owner.monitorTask);
			try {
				audioRecord.startRecording();
				owner.recordingFlag = true;

				new Thread(new RecordingWorker(this, audioRecord)).start();
			} catch (IllegalStateException e) {
				Log.e(owner.tag, "IllegalStateException " + e.getMessage());
				System.out.println("record error" + e);
			} catch (RuntimeException e) {
				Log.e(owner.tag, "RuntimeException " + e.getMessage());
				System.out.println("record error" + e);
			}

			Log.i(owner.tag, "record PCM out");
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		if (AmHelper.enabled) {
			Log.v("CallRecorder", "doInBackground() : Create file ...");
		}

		try {
			owner.outputFile = owner.createOutputFile();
			if (owner.outputFile != null) {
				// WavTransferTask derives its .wav name by the same replace on the same path, so
				// resultPath matches the file it writes.
				owner.resultPath = owner.outputFile.getAbsolutePath().replace(
						"pcm", "wav");
			}
		} catch (final SecurityException ex) {
			Log.e("CallRecorder", "Error to create file...", ex);
		} catch (final IOException ex) {
			Log.e("CallRecorder", "Error to create file...", ex);
		}

		if (null == owner.outputFile) {
			Log.e("CallRecorder", "Error to create audio file...");
			// cancel(true) makes onCancelled run instead of onPostExecute.
			cancel(true);
		} else {
			owner.bufferSize = AudioRecord.getMinBufferSize(owner.sampleRate,
					owner.channelConfig, owner.audioFormat);
			owner.audioRecord = new AudioRecord(
					MediaRecorder.AudioSource.MIC, owner.sampleRate,
					owner.channelConfig, owner.audioFormat,
					owner.bufferSize);

			try {
				// If opening the stream fails, outputStream stays null and capture still starts.
				owner.outputStream = new DataOutputStream(
						new BufferedOutputStream(new FileOutputStream(
								owner.outputFile)));
			} catch (SecurityException e) {
				Log.e(owner.tag, "create file SecurityException"
						+ e.getMessage());
				e.printStackTrace();
			} catch (IOException e) {
				Log.e(owner.tag, "create file IOException" + e.getMessage());
				e.printStackTrace();
			}

			if (AmHelper.enabled) {
				Log.v("CallRecorder", "doInBackground() : Start recording ...");
			}

			// Holds the same lock that stopRecording takes, so a stop cannot release the
			// AudioRecord while it is being started.
			synchronized (owner) {
				startCapture(owner.audioRecord);
			}
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		Log.i(owner.tag, "onPostExecute  begin");
		super.onPostExecute(result);
		Log.i(owner.tag, "onPostExecute  end");
	}

	@Override
	protected void onCancelled() {
		if (AmHelper.enabled) {
			Log.v("CallRecorder", "onCancelled() ...");
		}

		// Keeps RecordingMonitor from running again on the handler.
		owner.handler.removeCallbacks(owner.monitorTask);

		super.onCancelled();
	}
	
	final CallRecorder owner;
}
