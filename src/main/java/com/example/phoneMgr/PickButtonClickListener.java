/*
 * Ends the greeting picker with a result. It reads the picked greeting's name, path and preset
 * flag from AmGreetingDbAdapter and returns them to the caller in an intent with RESULT_OK, then
 * finishes the activity.
 */
package com.example.phoneMgr;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;
import android.util.Log;

class PickButtonClickListener implements PickListener {
	
	final AmGreetingsSettingForPick pickActivity;

	PickButtonClickListener(AmGreetingsSettingForPick pickActivity) {
		this.pickActivity = pickActivity;
	}

	@Override
	public void onPickClicked(Preference preference) {
		Log.i("AmGreetingsSettingForPick", "onPickButtonClick in");
		GreetingPickPreference pref = (GreetingPickPreference) preference;
		int messageId = pref.getMessageId();
		AmGreetingDbAdapter greetDb = new AmGreetingDbAdapter(
				pickActivity.getApplicationContext());
		// These defaults are returned when open() fails: an empty name, an empty path and isPreset
		// set to true.
		String filename = "";
		String uri = "";
		boolean isPresetMsg = true;
		if (greetDb.open()) {
			filename = greetDb.getGreetingName(messageId);
			uri = greetDb.getGreetingPath(messageId);
			isPresetMsg = greetDb.isPresetById(messageId);
		}
		
		greetDb.close();
		Intent intent = new Intent(pickActivity,AmIncallMessageSetting.class);
		// The receiver must read the name under the exact key "filenanme".
		intent.putExtra("filenanme",filename);
		intent.putExtra("uri",uri);
		intent.putExtra("isPreset",isPresetMsg);
		Log.i("AmGreetingsSettingForPick", "filenanme"+filename+"\nuri"+uri+"\nisPreset"+isPresetMsg);
		pickActivity.setResult(Activity.RESULT_OK,intent);
		pickActivity.finish();
	}
}
