package com.example.phoneMgr.filepicker;

/**
 * Judges audio files by extension. In APQ mode a message is played by aplay, which takes WAV only.
 */
class AudioFileUtils {
	static boolean apqMode = false;

	static boolean isAudioFile(String path) {
		String name = path.toLowerCase();
		if (apqMode) {
			return name.endsWith(".wav");
		}
		return name.matches(".*\\.(wav|mp3|amr|ogg|m4a|aac|3gp|mid|flac)");
	}
}
