/*
 * Records microphone audio as 16-bit mono PCM at 48 kHz into a timestamped .pcm file, then
 * converts it to a .wav beside it. startRecording checks free space and hands file and AudioRecord
 * setup to a RecordTask; transferToWav stops capture on a new thread and runs convertPcmToWav. The
 * output file and stream, AudioRecord, buffer size and recordingFlag are fields shared with those
 * helper classes. Progress and errors reach the registered RecordingCallback through
 * dispatchEvent's numeric codes.
 */
package com.example.phoneMgr.a;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.util.Log;

import com.example.phoneMgr.AmRecordGreetingActivity;
import com.example.phoneMgr.audio.RecordingCallback;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

public class CallRecorder {

	String tag = "CallRecorder";

	File outputFile = null; // 保存到文件

	int sampleRate = 48000; // 录音的采样频率

	int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO; // 录音的声道
															// 单声道

	int audioFormat = AudioFormat.ENCODING_PCM_16BIT; // 录音的格式脉冲码调制编码

	/**
	 * Set by RecordTask from AudioRecord.getMinBufferSize before capture starts; it is 0 until
	 * then.
	 */
	int bufferSize = 0;

	DataOutputStream outputStream = null;

	/**
	 * Set true by RecordTask once AudioRecord has started and cleared by stopRecording, which
	 * returns early when it is already false, so a second stop does nothing.
	 */
	public boolean recordingFlag = false;
	public boolean enabled = true;
	
	long startTime;

	AudioRecord audioRecord = null;
	AmRecordGreetingActivity activity = null;
	
	private RecordTask recordTask;

	// Event codes: 1 start, 3/4 conversion start/end, 101-104 errors
	void dispatchEvent(int what) {
		// With no callback registered, every event is dropped.
		if (callback == null)
			return;

		switch (what) {
		case 1:
			callback.onRecordingStarted();
			break;
		case 3:
			callback.onConvertStarted();
			break;
		case 4:
			callback.onConvertFinished();
			break;
		case 101:
			callback.onRecordingMemoryFull();
			break;
		case 102:
			callback.onRecordingAborted();
			break;
		case 103:
			callback.onRecordingBlocked();
			break;
		case 104:
			callback.onRecordingEmpty();
			break;
		default:
			break;
		}
	}

	/**
	 * Stops capture, closes the PCM stream and releases the AudioRecord under the recorder's lock,
	 * then resets state to INIT. A released AudioRecord cannot be reused, so RecordTask builds a
	 * new one for every recording.
	 */
	void stopRecording(final AudioRecord audio, final boolean create) {
		if (!recordingFlag) {
			Log.i(tag,
					"recordingFlag == false, so not recording, abandan this stop record");
			return;
		}

		recordingFlag = false;
		Log.i(tag, "set recordingFlag : false");
		synchronized (this) {
			if (null != audio) {
				audio.stop();
				try {
					if (null != outputStream) {
						outputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				audio.release();
				outputStream = null;
			}
		}

		state = RecordMode.INIT;
	}

	/**
	 * Writes a 44-byte header sized from the PCM file, then copies every sample. Each sample is
	 * read big-endian, byte-swapped and written big-endian, so each two-byte pair is written in
	 * the reverse order it was read.
	 */
	void convertPcmToWav(String pcmFileName, String wavFileName)
			throws IOException {
		long ct = System.currentTimeMillis();

		FileInputStream fis = new FileInputStream(pcmFileName);
		FileOutputStream fos = new FileOutputStream(wavFileName);
		BufferedOutputStream bos = new BufferedOutputStream(fos);
		DataOutputStream out = new DataOutputStream(bos);

		byte[] buffer = new byte[bufferSize];
        int len = (int) fis.getChannel().size();
		WavHeader header = new WavHeader(this);
		// chunkSize counts the bytes after the first eight: data length + 36. For example, one
		// second of 48 kHz mono 16-bit audio is 96000 bytes and gives 96036.
		header.chunkSize = len + 8 * 2 + 16 + 4;
		header.subchunk1Size = 16;
		header.bitsPerSample = 16;
		header.numChannels = 1;
		header.audioFormat = 1;
		header.sampleRate = sampleRate;
		// blockAlign = 1 * 16 / 8 = 2 bytes per frame, so byteRate = 2 * 48000 = 96000 bytes per
		// second.
		header.blockAlign = (short) (header.numChannels
				* header.bitsPerSample / 8);
		header.byteRate = header.blockAlign * header.sampleRate;
		header.subchunk2Size = len;
		byte[] headerb = header.toBytes();
		assert headerb.length == 44;
		// The header is written to fos directly before anything passes through the buffered
		// DataOutputStream on top of it, so it lands at offset 0.
		fos.write(headerb, 0, headerb.length);

		File pcmFile = new File(pcmFileName);
		long pcmfileLen = pcmFile.length();
		// The whole file is held in memory as shorts; for example, 96000 bytes become 48000
		// samples.
		int musicLength = (int) (pcmfileLen / 2);

		System.out.println("musicLength:" + musicLength);
		short[] music = new short[musicLength];

		InputStream is = new FileInputStream(pcmFileName);
		BufferedInputStream bis = new BufferedInputStream(is);
		DataInputStream dis = new DataInputStream(bis);

		int i = 0;
		while (dis.available() > 0) {
			music[i] = dis.readShort();
			music[i] = ByteShortUtils.swapBytes(music[i]);
			i++;
		}

		for (int j = 0; j < musicLength; j++) {
			out.writeShort(music[j]);
		}
		
		dis.close();
		is.close();

		out.close();
		bos.close();
		fos.close();

		fis.close();

		System.out
				.println("Convert OK after "
						+ (System.currentTimeMillis() - ct)
						+ "ms!");
	}

	/**
	 * Creates folderPath if missing and an empty timestamped file in it, returning null when
	 * either cannot be created. If a file with the same name exists, as with a second recording in
	 * the same second, it is reused.
	 */
	final File createOutputFile() throws IOException {
		File dir = null;

		final String dirPath = folderPath;

		dir = new File(dirPath);
		if (dir.exists() || dir.mkdirs()) {
			File file = new File(dir, createFileName());
			if (file.exists() || file.createNewFile()) {
				return file;
			}
		}
		return null;
	}

	/**
	 * Calendar months start at 0, hence the +1. Every field after the year is zero-padded to two
	 * digits, so the names sort by time.
	 */
	private static String createFileName() {
		Calendar calendar = Calendar.getInstance();
		final int year = calendar.get(Calendar.YEAR);
		final int month = calendar.get(Calendar.MONTH) + 1;
		final int day = calendar.get(Calendar.DAY_OF_MONTH);
		final int hour = calendar.get(Calendar.HOUR_OF_DAY);
		final int minute = calendar.get(Calendar.MINUTE);
		final int second = calendar.get(Calendar.SECOND);

		final String fileName = String.format(
				"%d%02d%02d%02d%02d%02d.pcm", year, month, day, hour,
				minute, second);

		return fileName;
	}

	/**
	 * Checks the external storage root rather than folderPath. Free bytes are availableBlocks *
	 * blockSize computed as long, and 1048576 bytes (1 MiB) or less counts as not enough.
	 */
	static boolean hasEnoughSpace() {
		StatFs fs = new StatFs(Environment
				.getExternalStorageDirectory().toString());
		long blockSize = fs.getBlockSize();
		long availableBlocks = fs.getAvailableBlocks();
		long availableBytes = availableBlocks * blockSize;
		if (availableBytes <= MIN_REQUIRED_STORAGE_SIZE) {
			return false;
		}

		return true;
	}

	/**
	 * Low space reports event 101 and starts nothing. Otherwise each call creates a new
	 * RecordTask, replacing the reference that isRecording checks.
	 */
	public synchronized void startRecording() {
		if (!hasEnoughSpace()) {
			dispatchEvent(101);
		} else {
			recordTask = new RecordTask(this);
			recordTask.execute();
		}
	}

	/**
	 * Periodically checks the free storage while recording.
	 */
	final Runnable monitorTask = new RecordingMonitor(this);

	/**
	 * The handler runs the storage monitor. folderPath defaults to an am folder on external
	 * storage until setFolderPath changes it.
	 */
	public CallRecorder(Handler handler, AmRecordGreetingActivity activity) {
		this.handler = handler;
		this.activity = activity;
		folderPath = Environment.getExternalStorageDirectory().getPath() + "/am";
	}

	private static final long MIN_REQUIRED_STORAGE_SIZE = 1024 * 1024;
	private RecordingCallback callback;
	final Handler handler;
	private RecordMode state = RecordMode.INIT;

	String resultPath = null;
	private String folderPath = null;

	public void setCallback(RecordingCallback callback) {
		this.callback = callback;
	}

	public void setState(RecordMode state) {
		this.state = state;
	}

	public void setFolderPath(String folderPath) {
		this.folderPath = folderPath;
	}

	/**
	 * Runs on its own thread so the caller is not blocked; that thread stops capture before
	 * converting.
	 */
	public synchronized void transferToWav() {
		new Thread(new WavTransferTask(this)).start();
	}

	@SuppressWarnings("deprecation")
	public synchronized boolean isRecording() {
		return recordTask != null && !recordTask.isCancelled();
	}

	/**
	 * Holds the .wav path derived when the PCM file was created, so it is available before
	 * conversion finishes.
	 */
	public String getResultPath() {
		return resultPath;
	}

	public void clearResultPath() {
		this.resultPath = null;
	}

}
