/*
 * Stores a picked audio file, together with its duration, as the audio of the selected in-call
 * message, then refreshes the list.
 */
package com.example.phoneMgr;

import android.util.Log;

import com.example.phoneMgr.filepicker.FilePickCallback;

class IncallMessageFileCallback implements FilePickCallback {
	
	final AmIncallMessageSetting setting;

	IncallMessageFileCallback(AmIncallMessageSetting setting) {
		this.setting = setting;
	}

	@Override
	public void onFileSelected(String path) {
		Log.i(AmIncallMessageSetting.TAG, "filePath:"+path);
		Log.i(AmIncallMessageSetting.TAG, "path:"+path);
		// A null or empty path means no file was chosen, so nothing changes.
		if (path == null || "".equals(path)) {
			return;
		}
		
		// Uses the same position-minus-2 mapping into messages as the delete listener.
		int id = setting.messages[(setting.selectedPosition - 2)].id;
		int duration = setting.getAudioDuration(path);
		setting.messageManager.updateIncallMsg(id, path, duration, false);
		setting.refreshMessages();
	}

}
