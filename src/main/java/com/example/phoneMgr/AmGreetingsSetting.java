/*
 * Shows the answering machine's greetings as a preference list. The fixed entries come from an XML
 * resource, and one GreetingPreference per database row is appended after them each time the
 * screen resumes. Every database step opens a fresh AmGreetingDbAdapter, uses it and closes it
 * again. A long click sets longClickPosition, and onCreateContextMenu offers delete and rename
 * only for non-fixed, non-preset rows while the call controller is below its playing state. Menu
 * choices open one of four managed dialogs by number, onPause stops playback and discards those
 * dialogs, and onDestroy detaches listeners from the greeting entries.
 */
package com.example.phoneMgr;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.text.InputType;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import java.io.File;

public class AmGreetingsSetting extends AnsweringMachineSettingActivity {

    /**
     * The preference screen itself, set in onCreate. Indexes below fixedPreferenceCount are the
     * XML entries, and the rest are GreetingPreference rows.
     */
    PreferenceGroup greetingsGroup;

    /**
     * Private SharedPreferences named after the package. populateGreetings reads the selected
     * greeting id from key_am_greetings, defaulting to 1.
     */
    SharedPreferences prefs;

    // the pos of the long click item
    int longClickPosition = -1;

    /**
     * Holds the dialog last built for id 3, so it stays reachable after onCreateDialog returns.
     * onDestroy clears it.
     */
    AlertDialog renameDialog = null;

    // the number of fixed preferences
    int fixedPreferenceCount = 0;
    /**
     * Set to this activity in onCreate.
     */
    Context activity = null;
    
    /**
     * Rebuilds the dynamic part of the list from the database. onResume calls it, so the list is
     * rebuilt on every return to the screen.
     */
    final void refreshGreetings()
    {
        // remove all the preferences but the fixed items
        if (greetingsGroup.getPreferenceCount() != fixedPreferenceCount) {
            // Walks from the last index down to fixedPreferenceCount, so each removal leaves the
            // indexes still to visit unchanged. With 3 fixed and 5 total entries, indexes 4 and
            // then 3 are removed.
            for (int i = greetingsGroup.getPreferenceCount() - 1; i > fixedPreferenceCount - 1; i--) {
                GreetingPreference greetingPref = (GreetingPreference)greetingsGroup.getPreference(i);

                greetingsGroup.removePreference(greetingPref);
            }
        }

        // refresh greetings from the database
        AmGreetingDbAdapter mDbHelper = new AmGreetingDbAdapter(getApplicationContext());
        Cursor cursor = null;

        // If open fails, only the fixed entries remain, because the greetings were already removed
        // above.
        if (!mDbHelper.open()) {
            if (AmHelper.enabled) {
                Log.d("AmGreetingsSetting", "AmGreetingDbAdapter open() failed");
            }
        } else {
            cursor = mDbHelper.queryAll();
            if (cursor != null) {
                // The finally block closes the cursor whether or not populateGreetings completes.
                try {
                    populateGreetings(cursor);
                }
                finally {
                    cursor.close();
                }
            }
        }

        // Runs on both paths, including after a failed open.
        mDbHelper.close();
    }

    /**
     * Stores newName through updateGreetingName for the given id. Nothing is written if the
     * database cannot be opened.
     */
    final void updateGreetingName(int greetingId, String newName)
    {
        AmGreetingDbAdapter mDbHelper = new AmGreetingDbAdapter(getApplicationContext());
        if (mDbHelper.open()) {
            mDbHelper.updateGreetingName(greetingId, newName);
        }
        // The adapter is closed even when open failed.
        mDbHelper.close();
    }

    // initialize the fields of all the preference
    private void populateGreetings(Cursor cursor)
    {
        // Builds one GreetingPreference per cursor row, in cursor order, and appends each after
        // the fixed entries.
        GreetingPreference greetingPref;
        Log.i("AmGreetingsSetting", "setGreetingsData in cursor" + cursor);
        // get the currently selected greeting id from the preferences
        int currentSelectedGreetingID = prefs.getInt("key_am_greetings", 1);

        Log.d("AmGreetingsSetting", "currentSelectedGreetingID " + currentSelectedGreetingID);

        // Any exception while reading a row ends the loop. Entries already added for earlier rows
        // stay in the group.
        try {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String type;
                    String title;
                    String audioPath;
                    Log.i("AmGreetingsSetting", "setGreetingsData in 1");

                    greetingPref = new GreetingPreference(getApplicationContext(), this);
                    Log.i("AmGreetingsSetting", "setGreetingsData in 2");

                    // The row id becomes the message id that onCreateContextMenu later passes to
                    // isPresetById.
                    greetingPref.setMessageId(cursor.getInt(GreetingDbHelper.GREETING_INDEX_ID));
                    Log.i("AmGreetingsSetting", "setGreetingsData in 3");

                    title = cursor.getString(GreetingDbHelper.GREETING_INDEX_NAME);

                    // set the caption and the onclick listener for every item
                    greetingPref.setTitle(title);
                    Log.i("AmGreetingsSetting", "setGreetingsData in 4");

                    type = cursor.getString(GreetingDbHelper.GREETING_INDEX_TYPE);
                    boolean isPreset =  type.equals(GreetingDbHelper.GREETING_TYPE_PRESET);
                    Log.i("AmGreetingsSetting", "setGreetingsData in 5");

                    // Only the non-preset branch sets a date. Both branches set the duration and
                    // audio path the same way.
                    if (!isPreset) {
                        Log.i("AmGreetingsSetting", "setGreetingsData in 6");
                        // Column 4 is read as the recording date, as a long.
                        greetingPref.setDate(cursor.getLong(4));
                        audioPath = cursor.getString(GreetingDbHelper.GREETING_INDEX_PATH);

                        // calculate the duration of the file
                        int duration = getAudioDuration(audioPath);
                        // set the duration caption
                        greetingPref.setDuration(duration);

                        // set the audio file path
                        greetingPref.setAudioPath(audioPath);
                    } else {
                        Log.i("AmGreetingsSetting", "setGreetingsData in 7");
                        audioPath = cursor.getString(GreetingDbHelper.GREETING_INDEX_PATH);

                        int duration = getAudioDuration(audioPath);
                        // set the duration caption
                        greetingPref.setDuration(duration);

                        // set the audio file path
                        greetingPref.setAudioPath(audioPath);
                    }

                    // if the item is selected then turn on the radio button
                    // for it.
                    if (cursor.getInt(GreetingDbHelper.GREETING_INDEX_ID) == currentSelectedGreetingID) {
                        Log.d("AmGreetingsSetting", "cursor.getInt(AmGreetingDbAdapter.INDEX_ID) == currentSelectedGreetingID :" + cursor.getInt(GreetingDbHelper.GREETING_INDEX_ID));
                        // When key_am_greetings is unset, the row whose id is 1 is the one
                        // checked.
                        greetingPref.setChecked(true);
                    }

                    // set the event handlers
                    setPreferenceListeners(greetingPref);

                    // add the preference to the group
                    greetingsGroup.addPreference(greetingPref);
                }
            }
        }
        catch (Exception e) {
            // the exception is only logged
            if (AmHelper.enabled) {
                Log.d("AmGreetingsSetting", "Exception with cursor " + e);
            }
        }
    }

    // set the event handlers for the preference
    private void setPreferenceListeners(GreetingPreference greetingPref)
    {
        // set the onclick listener
        greetingPref.setOnPreferenceClickListener(new PresetClickListener(this));

        // set the radio button change listener
        greetingPref.setSelectListener(new RadioSelectListener(this));

    }

    // create the delete dialog
    private AlertDialog createDeleteDialog()
    {
        // Shown as dialog 1: OK runs DeleteConfirmListener, and cancel runs EmptyDialogListener.
        return new AlertDialog.Builder(this)
            .setMessage(R.string.phone_strings_ans_mach_incoming_message_dialog_delete_message_txt)
            .setPositiveButton(android.R.string.ok, new DeleteConfirmListener(this))
            .setNegativeButton(android.R.string.cancel, new EmptyDialogListener(this))
            .create();
    }

    // delete the greeting from the database and from the hard disk
    final void deleteGreetingFile(int deleteId)
    {
        // The path is fetched first, while the row still exists. The file is removed only when a
        // path was found and at least one row was deleted, and a failed open deletes nothing.
        AmGreetingDbAdapter mDbHelper = new AmGreetingDbAdapter(getApplicationContext());
        String filePath = null;
        int deleteRowNumber = 0;

        if (mDbHelper.open()) {
            // get the path of the file to delete from the hard disk
            filePath = mDbHelper.getGreetingPath(deleteId);

            // delete the greeting from the database
            deleteRowNumber = mDbHelper.deleteGreeting(deleteId);
        }
        mDbHelper.close();

        // delete the greeting file from the hard disk
        if (filePath != null && deleteRowNumber != 0) {
            File f = new File(filePath);
            // A failed file delete is only logged, and only when AmHelper.enabled is set. The
            // database row is already gone by then.
            if (!f.delete() && AmHelper.enabled) {
                Log.d("AmGreetingsSetting", "Failed to delete file!" + f.getName());
            }
        }
    }

    /**
     * Built for dialog 2, which onContextItemSelected shows instead of the delete confirmation
     * when the group holds exactly two preferences.
     */
    private AlertDialog createMessageFullAlertDialog()
    {
        AlertDialog b = new AlertDialog.Builder(this, R.style.PhoneAlertDialog)
            .setMessage(R.string.phone_strings_ans_mach_greeting_alert_txt)
            .setPositiveButton(android.R.string.ok, new DeleteGreetingListener(this))
            .setNegativeButton(android.R.string.cancel, new DeleteGreetingCancelListener(this))
            .create();

        return b;
    }

    // create the rename dialog
    private AlertDialog createRenameDialog()
    {
        // Built for dialog 3. The field starts with the long-clicked greeting's title and places
        // the cursor after its last character, so a 9-character title gets selection 9.
        EditText input = new EditText(this);
        // Reads longClickPosition at creation time. onPause discards this dialog, so a later
        // rename is built for the new position.
        final GreetingPreference messagePref = (GreetingPreference)greetingsGroup.getPreference(longClickPosition);
        input.setText(messagePref.getTitle());

        input.setInputType(InputType.TYPE_CLASS_TEXT);

        // set the cursor to right most position
        input.setSelection(messagePref.getTitle().length());
        input.addTextChangedListener(new RenameTextWatcher(this));

        AlertDialog b = new AlertDialog.Builder(this, R.style.PhoneAlertDialog)
            .setTitle(R.string.phone_strings_ans_mach_greeting_popup_rename_txt)
            .setView(input)
            .setPositiveButton(android.R.string.ok, new RenameGreetingListener(this, input))
            .setNegativeButton(android.R.string.cancel, new DialogIgnoreListener(this))
            .create();

        return b;
    }

    /**
     * Dialog 4, shown by onPreferenceTreeClick when the user greeting count is exactly 10. Its
     * only button runs DialogCancelListener.
     */
    private AlertDialog createMemoryFullDialog()
    {
        AlertDialog b = new AlertDialog.Builder(this)
            .setMessage(R.string.phone_strings_ans_mach_greeting_alert_memory_full_txt)
            .setPositiveButton(android.R.string.ok, new DialogCancelListener(this))
            .create();

        return b;
    }

    /**
     * Returns the adapter's getFirstGreetingId(), or -1 when the database cannot be opened.
     */
    final int getFirstGreetingId()
    {
        AmGreetingDbAdapter mDbHelper = new AmGreetingDbAdapter(getApplicationContext());
        int firstGreetingID = -1;
        if (mDbHelper.open()) {
            firstGreetingID = mDbHelper.getFirstGreetingId();
        }
        mDbHelper.close();

        return firstGreetingID;
    }

    /**
     * Item 1 is delete and item 2 is rename, matching the ids added in onCreateContextMenu. The
     * call is still passed to the superclass afterwards.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        // determine which menu item was selected
        switch (item.getItemId()) {
        case 1:
            // delete greeting
            if (greetingsGroup.getPreferenceCount() == 2) {
                showDialog(2);
            }
            else {
                showDialog(1);
            }

            break;
        case 2:
            showDialog(3);

            break;
        }

        return super.onContextItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The fixed entries come from this resource, so they occupy the first indexes of the
        // screen.
        addPreferencesFromResource(R.xml.answering_machine_greetings_setting);
        activity = this;
        prefs = getApplicationContext().getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

        greetingsGroup = getPreferenceScreen();

        // Taken right after the XML is loaded and before onResume adds greetings, so it counts
        // only the fixed entries.
        fixedPreferenceCount = greetingsGroup.getPreferenceCount();

        // Long clicks on list rows go through GreetingItemLongClickListener and then the
        // registered context menu.
        registerForContextMenu(getListView());

        // set the long click listener
        getListView().setOnItemLongClickListener(new GreetingItemLongClickListener(this));
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
    	Log.i("AmGreetingsSetting","onCreateContextMenu in");
    	
    	boolean isPreset = true;

    	// Three checks each return without adding menu items: the call controller at or past
    	// statePlaying, a position among the fixed entries, or a preset greeting.
    	MyApp app = (MyApp)getApplication();

    	if (app != null && app.callController.amStateFlag>=CallAnswerMachine.statePlaying)
    	{

    		Log.i("AmGreetingsSetting", "onCreateContextMenu out:app.am.am_state_flag != app.am.idle,app ==null:"+(app == null));
    		if (app != null)
    		{
    			Log.i("AmGreetingsSetting", "onCreateContextMenu out:app.am.am_state_flag:"+app.callController.amStateFlag);
    		}
    		return ;
    	}    

      // the fixed preferences cannot be deleted
      if (longClickPosition < fixedPreferenceCount)
      {
    	  Log.i("AmGreetingsSetting", "onCreateContextMenu out:mLongClickMessagePosition < mFinxedPreferenceCount");
    	  // longClickPosition starts at -1, which is below any fixedPreferenceCount, so no menu
    	  // appears until a long click has set it.
    	  return ;
      }

        GreetingPreference greetingPref = (GreetingPreference)greetingsGroup.getPreference(longClickPosition);

        AmGreetingDbAdapter mDbHelper = new AmGreetingDbAdapter(getApplicationContext());


        // isPreset starts true, so a failed open also suppresses the menu.
        if (mDbHelper.open()) {
            // The value returned by getMessageId() is the id passed to isPresetById.
            isPreset = mDbHelper.isPresetById(greetingPref.getMessageId());
        }
        mDbHelper.close();
    	Log.i("AmGreetingsSetting", "isPreset:"+isPreset);

      //此时为不能删除选项，不弹出菜单
      if (isPreset)
      {
    	  return ;
      }

        super.onCreateContextMenu(menu, v, menuInfo);

        // context menu when you click on the list items
        menu.add(0, 1, 0, R.string.phone_strings_ans_mach_greeting_popup_delete_txt);
        menu.add(0, 2, 0, R.string.phone_strings_ans_mach_greeting_popup_rename_txt);
    }

    /**
     * Handles ids 1 to 4 from showDialog, and any other id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog = null;
        switch (id) {
        case 1:
            // dialog to delete
            dialog = createDeleteDialog();

            break;
        case 2:
            dialog = createMessageFullAlertDialog();
            break;
        case 3:
            // dialog to rename a greeting
            dialog = createRenameDialog();
            renameDialog = (AlertDialog)dialog;
            break;
        case 4:
            dialog = createMemoryFullDialog();
            break;
        }
        return dialog;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Only the greeting entries past the fixed ones get their click and select listeners
        // cleared and release called.
        GreetingPreference messagePref;

        // clears out all the objects that cause memory leaks
        for (int i = fixedPreferenceCount; i < greetingsGroup
            .getPreferenceCount(); i++) {
            messagePref = (GreetingPreference)greetingsGroup.getPreference(i);
            messagePref.setOnPreferenceClickListener(null);
            messagePref.setSelectListener(null);
            messagePref.release();
        }

        // Cleared only after the loop, which still needs greetingsGroup.
        greetingsGroup = null;
        prefs = null;
        renameDialog = null;
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        GreetingPreference greetingPref;

        // Each greeting entry has its pending messages cancelled and its playback stopped, so
        // nothing keeps playing after the screen is left.
        for (int i = fixedPreferenceCount; i < greetingsGroup.getPreferenceCount(); i++) {
            greetingPref = (GreetingPreference)greetingsGroup.getPreference(i);

            greetingPref.cancelPendingMessages();

            if (greetingPref.isPlaying()) {
                greetingPref.stop();
            }
        }

        closeContextMenu();

        // Removing the managed dialogs makes the next showDialog build them again through
        // onCreateDialog. This way the rename dialog picks up the current position and title.
        removeDialog(1);
        removeDialog(2);
        removeDialog(3);
        removeDialog(4);
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference)
    {
        // Returns true, consuming the click, for every preference except the record-new-greeting
        // entry. That entry is consumed only when the user greeting count is 10, which shows
        // dialog 4; otherwise false lets the framework continue its default handling.
        boolean ret = false;
        if (preference == findPreference("key_am_record_new_greeting")) {
            int count = 0;
            AmGreetingDbAdapter mDbHelper = new AmGreetingDbAdapter(getApplicationContext());
            // A failed open leaves count at 0, so the record entry is not blocked.
            if (mDbHelper.open()) {
                count = mDbHelper.countUserGreetings();
            }
            mDbHelper.close();

            if (count == 10) {
                showDialog(4);
                ret = true;
            }
        } else {
            ret = true;
        }
        return ret;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Rebuilding here means returning from another screen shows the current database rows.
        refreshGreetings();
    }
}
