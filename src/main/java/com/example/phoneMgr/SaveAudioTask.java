/*
 * Runs AmHelper.saveAudioFiles on a background thread and returns true once it finishes. On
 * cancellation it clears the helper's saveAudioTask reference.
 */
package com.example.phoneMgr;

import android.os.AsyncTask;

public class SaveAudioTask extends AsyncTask<Void, Void, Boolean> {

	public SaveAudioTask(AmHelper amHelper) {
		this.manager = amHelper;
	}
	
	final AmHelper manager;
	
	protected Boolean saveAudioFile(Void... params) 
	{
		
		System.out.println("SaveAudioFileTask doInBackground begin");
		manager.saveAudioFiles();
		
		
		
		
		return true;
		
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		return saveAudioFile(params);
	}
	
	@Override
	protected void onCancelled() {
		manager.saveAudioTask = null;
	}
	

}
