/*
 * Saves the recorded greeting under the name typed in the owner's entry field, then finishes the
 * owner. A name longer than 32 characters is rejected with a toast, and the screen stays open.
 * After a successful insert the owner's file path is cleared, the result is set to OK, and a
 * stored greetings mode of -1 is replaced with 1. After a failure only a toast and an optional log
 * follow, and the result is left as it was.
 */
package com.example.phoneMgr;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

class SaveGreetingClickListener implements
        View.OnClickListener {
    final AmRecordGreetingActivity owner;

    SaveGreetingClickListener(AmRecordGreetingActivity o) {
        owner = o;
    }

    @Override
    public void onClick(View v) {
        // A 32-character name is accepted and a 33-character name is rejected.
        if (owner.entryText.getText().length() > 32) {
            Toast.makeText(owner.getApplicationContext(),
                    R.string.phone_strings_ans_mach_greeting_toast_name_too_long_txt,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        AmGreetingDbAdapter greetingDb = new AmGreetingDbAdapter(owner.getApplicationContext());
        boolean success = false;
        if (greetingDb.open()) {
            success = greetingDb.insertGreeting(String.valueOf(owner.entryText.getText()), owner.messageFilePath);
        }
        // close is called even when open fails.
        greetingDb.close();
        if (success) {
           SharedPreferences perPrefs = owner.getApplicationContext().
               getSharedPreferences(owner.getPackageName(), Context.MODE_PRIVATE);
           // Defaults to 1 when the key is absent, so only a stored -1 is rewritten. apply writes
           // the change asynchronously.
           int mode = perPrefs.getInt("key_am_greetings", 1);
           if (mode == -1) {
               SharedPreferences.Editor editor = perPrefs.edit();
               editor.putInt("key_am_greetings", 1);
               editor.apply();
           }
           owner.messageFilePath = null;
           owner.setResult(Activity.RESULT_OK);
           Toast.makeText(owner.getApplicationContext(),
                   R.string.phone_strings_ans_mach_greeting_toast_file_saved_txt,
                   Toast.LENGTH_SHORT).show();
        } else {
           Toast.makeText(owner.getApplicationContext(),
                   R.string.phone_strings_ans_mach_greeting_toast_file_not_saved_txt,
                   Toast.LENGTH_SHORT).show();
           if (AmHelper.enabled) {
                Log.d("AmRecordGreetingActivity","Failed to save file!" + owner.messageFilePath);
           }
        }
        // Reached after both success and failure; only the too-long name path returns earlier.
        owner.finish();
    }
}
