/*
 * Shows the greetings as a pick list built from GreetingPickPreference entries. The fixed entries
 * come from the XML resource, and one entry per database row follows them, rebuilt on every
 * resume. Each database access opens a new AmGreetingDbAdapter and closes it afterwards. Entries
 * get a click listener, an icon listener and a pick listener, and long clicks set
 * longClickPosition, which decides whether the delete and rename menu appears and which entry the
 * rename dialog edits. Dialogs are managed by numbers 1 to 4 and discarded in onPause, where
 * playback is also stopped.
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

public class AmGreetingsSettingForPick extends AnsweringMachineSettingActivity {
    /**
     * The preference screen. Indexes from fixedPreferenceCount upward hold the
     * GreetingPickPreference rows added by populateGreetings.
     */
    PreferenceGroup greetingsGroup;

  /**
   * Read for key_am_greetings, the id of the selected greeting, which defaults to 1.
   */
  SharedPreferences prefs;

  // the pos of the long click item
  int longClickPosition = -1;

  /**
   * Set when dialog 3 is built and cleared in onDestroy.
   */
  AlertDialog renameDialog = null;

  // the number of fixed preferences
  int fixedPreferenceCount = 0;

  /**
   * Called from onResume. It removes all entries past the fixed ones, then appends one entry per
   * database row.
   */
  final void refreshGreetings() {
    // remove all the preferences but the fixed items
    if (greetingsGroup.getPreferenceCount() != fixedPreferenceCount) {
      // Removing from the end keeps the indexes still to visit valid. With 2 fixed and 6 total
      // entries, indexes 5, 4, 3 and 2 are removed.
      for (int i = greetingsGroup.getPreferenceCount() - 1; i > fixedPreferenceCount - 1; i--) {
          GreetingPickPreference greetingPref = (GreetingPickPreference)greetingsGroup.getPreference(i);

        // remove the pref
        greetingsGroup.removePreference(greetingPref);
      }
    }

    // refresh greetings from the database
    AmGreetingDbAdapter mDbHelper = new AmGreetingDbAdapter(getApplicationContext());
    Cursor cursor = null;

    // On a failed open, the screen is left with only the fixed entries.
    if (!mDbHelper.open()) {
      if (AmHelper.enabled) {
        Log.d("AmGreetingsSettingForPick", "AmGreetingDbAdapter open() failed");
      }
    } else {
      cursor = mDbHelper.queryAll();

      if (cursor != null) {
        // The cursor is closed in finally whether or not population completes, and the adapter is
        // closed after that.
        try {
          populateGreetings(cursor);
        } finally {
          cursor.close();
        }
      }
    }

    mDbHelper.close();
  }

  final void updateGreetingName(int greetingId, String newName)
  {
      // Writes the new name only when the database opens, and the adapter is closed either way.
      AmGreetingDbAdapter mDbHelper = new AmGreetingDbAdapter(getApplicationContext());
      if (mDbHelper.open()) {
          mDbHelper.updateGreetingName(greetingId, newName);
      }
      mDbHelper.close();
  }

  /**
   * Appends entries in cursor order. Any exception ends the loop and keeps the entries already
   * added.
   */
  private void populateGreetings(Cursor cursor) {
      GreetingPickPreference greetingPref;
    // get the currently selected greeting id from the preferences
    int currentSelectedGreetingID = prefs.getInt("key_am_greetings", 1);

    try {
      if (cursor != null) {
        while (cursor.moveToNext()) {
          String type;
          String title;
          String audioPath;

          greetingPref = new GreetingPickPreference(getApplicationContext(), this);

          // This id is what onCreateContextMenu later checks with isPresetById.
          greetingPref.setMessageId(cursor.getInt(GreetingDbHelper.GREETING_INDEX_ID));
          
          title = cursor.getString(GreetingDbHelper.GREETING_INDEX_NAME);
         
          // set the caption and the onclick listener for every item
          greetingPref.setTitle(title);

          type = cursor.getString(GreetingDbHelper.GREETING_INDEX_TYPE);
          boolean isPreset =  type.equals(GreetingDbHelper.GREETING_TYPE_PRESET);

          // Non-preset rows also get a date from column 4, read as a long. Duration and path are
          // set the same way for both kinds.
          if (!isPreset) {
            greetingPref.setDate(cursor.getLong(4));
            audioPath = cursor.getString(GreetingDbHelper.GREETING_INDEX_PATH);

            // calculate the duration of the file
            int duration = getAudioDuration(audioPath);
            // set the duration caption
            greetingPref.setDuration(duration);

            // set the audio file path
            greetingPref.setAudioPath(audioPath);
          } else {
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
            // With key_am_greetings unset, the row with id 1 is the one checked.
            greetingPref.setChecked(true);
          }

          // set the event handlers
          setPreferenceListeners(greetingPref);

          // add the preference to the group
          greetingsGroup.addPreference(greetingPref);
        }
      }
    } catch (Exception e) {
      // the exception is only logged
      if (AmHelper.enabled) {
        Log.d("AmGreetingsSettingForPick", "Exception with cursor" + e);
      }
    }
  }

  // set the event handlers for the preference
  private void setPreferenceListeners(GreetingPickPreference greetingPref) {
    // Entry taps go to GreetingSelectClickListener, icon events go to GreetingPreferenceCallback,
    // and the pick button goes to PickButtonClickListener.
    Log.i("AmGreetingsSettingForPick","setOnClickListeners in");
    // set the onclick listener
    greetingPref.setOnPreferenceClickListener(new GreetingSelectClickListener(this));

    greetingPref.setIconListener(new GreetingPreferenceCallback(this));
    
    greetingPref.setPickListener(new PickButtonClickListener(this));
  }

  // create the delete dialog
  private AlertDialog createDeleteDialog() {
    // Dialog 1: OK runs GreetingDeleteConfirmListener, and cancel runs DeleteCancelListener.
    return new AlertDialog.Builder(this)
      .setMessage(R.string.phone_strings_ans_mach_incoming_message_dialog_delete_message_txt)
      .setPositiveButton(android.R.string.ok, new GreetingDeleteConfirmListener(this))
      .setNegativeButton(android.R.string.cancel, new DeleteCancelListener(this))
      .create();
  }

  // delete the greeting from the database and from the hard disk
  final void deleteGreetingFile(int deleteId) {
    // The path is read while the row still exists. The file is removed only if the path was found
    // and a row was deleted, and a failed open deletes nothing.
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
      // A failed file delete is logged only when AmHelper.enabled is set.
      if (!f.delete() && AmHelper.enabled) {
        Log.d("AmGreetingsSettingForPick", "Failed to delete file!" + f.getName());
      }
    }
  }

  /**
   * Dialog 2, shown in place of the delete confirmation when the group holds exactly two
   * preferences.
   */
  private AlertDialog createMessageFullAlertDialog() {
    AlertDialog b = new AlertDialog.Builder(this, R.style.PhoneAlertDialog)
      .setMessage(R.string.phone_strings_ans_mach_greeting_alert_txt)
      .setPositiveButton(android.R.string.ok, new GreetingDisableConfirmListener(this))
      .setNegativeButton(android.R.string.cancel, new DisableCancelListener(this))
      .create();

    return b;
  }

  // create the rename dialog
  private AlertDialog createRenameDialog() {
    EditText input = new EditText(this);
    // Uses longClickPosition as it is when the dialog is built. The field starts with that entry's
    // title, with the cursor after its last character.
    final GreetingPickPreference messagePref =
      (GreetingPickPreference)greetingsGroup.getPreference(longClickPosition);
    input.setText(messagePref.getTitle());

    input.setInputType(InputType.TYPE_CLASS_TEXT);

    // set the cursor to right most position
    input.setSelection(messagePref.getTitle().length());
    input.addTextChangedListener(new PickRenameTextWatcher(this));

    AlertDialog b = new AlertDialog.Builder(this, R.style.PhoneAlertDialog)
      .setTitle(R.string.phone_strings_ans_mach_greeting_popup_rename_txt)
      .setView(input)
      .setPositiveButton(android.R.string.ok, new GreetingRenameClickListener(this, input))
      .setNegativeButton(android.R.string.cancel, new PickCancelClickListener(this))
      .create();

    return b;
  }

  /**
   * Dialog 4, shown when a new recording is requested while ten user greetings exist.
   */
  private AlertDialog createMemoryFullDialog() {
    AlertDialog b = new AlertDialog.Builder(this)
      .setMessage(R.string.phone_strings_ans_mach_greeting_alert_memory_full_txt)
      .setPositiveButton(android.R.string.ok, new PickDismissClickListener(this))
      .create();

    return b;
  }

  /**
   * Returns -1 when the database cannot be opened, and otherwise the adapter's value.
   */
  final int getFirstGreetingId() {
    AmGreetingDbAdapter mDbHelper = new AmGreetingDbAdapter(getApplicationContext());
    int firstGreetingID = -1;
    if (mDbHelper.open()) {
      firstGreetingID = mDbHelper.getFirstGreetingId();
    }
    mDbHelper.close();

    return firstGreetingID;
  }

  /**
   * Item ids 1 and 2 are the delete and rename entries added in onCreateContextMenu.
   */
  @Override
  public boolean onContextItemSelected(MenuItem item) {
    // determine which menu item was selected
    switch (item.getItemId()) {
      case 1: // delete greeting
        if (greetingsGroup.getPreferenceCount() == 2) {
          showDialog(2);
        } else {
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
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    addPreferencesFromResource(R.xml.answering_machine_greetings_setting);

    prefs = getApplicationContext().getSharedPreferences(getPackageName(),
        Context.MODE_PRIVATE);

    greetingsGroup = getPreferenceScreen();

    // Counted before onResume adds greetings, so it covers only the XML entries.
    fixedPreferenceCount = greetingsGroup.getPreferenceCount();

    registerForContextMenu(getListView());

    // set the long click listener
    getListView().setOnItemLongClickListener(new PickLongClickListener(this));
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
  {
	  Log.i("AmGreetingsSettingForPick","onCreateContextMenu in");
	  
	  boolean isPreset = true;

	  // The menu is skipped while the call controller is at or past statePlaying, for positions
	  // among the fixed entries (including the initial -1), and for preset greetings.
	  MyApp app = (MyApp)getApplication();

	  if (app != null && app.callController.amStateFlag>=CallAnswerMachine.statePlaying)
	  {

		  Log.i("AmGreetingsSettingForPick", "onCreateContextMenu out:app.am.am_state_flag != app.am.idle,app ==null:"+(app == null));
		  if (app != null)
		  {
			  Log.i("AmGreetingsSettingForPick", "onCreateContextMenu out:app.am.am_state_flag:"+app.callController.amStateFlag);
		  }
		  return ;
	  }    

	  // the fixed preferences cannot be deleted
	  if (longClickPosition < fixedPreferenceCount)
	  {
		  Log.i("AmGreetingsSettingForPick", "onCreateContextMenu out:mLongClickMessagePosition < mFinxedPreferenceCount");
		  return ;
	  }

	  GreetingPickPreference greetingPref = (GreetingPickPreference)greetingsGroup.getPreference(longClickPosition);

	  AmGreetingDbAdapter mDbHelper = new AmGreetingDbAdapter(getApplicationContext());


	  // isPreset stays true on a failed open, so no menu is shown then.
	  if (mDbHelper.open()) {
		  // The value returned by getMessageId() is the id checked by isPresetById.
		  isPreset = mDbHelper.isPresetById(greetingPref.getMessageId());
	  }
	  mDbHelper.close();
	  Log.i("AmGreetingsSettingForPick", "isPreset:"+isPreset);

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
   * Unknown ids give null, and id 3 also stores the dialog in renameDialog.
   */
  @Override
  protected Dialog onCreateDialog(int id) {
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
  protected void onDestroy() {
    super.onDestroy();

    // Clears the click and icon listeners and calls release on each greeting entry past the fixed
    // ones.
    GreetingPickPreference greetingPref;

    // clears out all the objects that cause memory leaks
    for (int i = fixedPreferenceCount; i < greetingsGroup.getPreferenceCount(); i++) {
        greetingPref = (GreetingPickPreference)greetingsGroup.getPreference(i);
        greetingPref.setOnPreferenceClickListener(null);
        greetingPref.setIconListener(null);
        greetingPref.release();
    }

    // Cleared only after the loop, which still reads greetingsGroup.
    greetingsGroup = null;
    prefs = null;
    renameDialog = null;
  }

  @Override
  protected void onPause() {
    super.onPause();

    GreetingPickPreference greetingPref;

    // Cancels pending messages and stops any playing entry before the screen goes to the
    // background.
    for (int i = fixedPreferenceCount; i < greetingsGroup.getPreferenceCount(); i++) {
        greetingPref = (GreetingPickPreference)greetingsGroup.getPreference(i);

        greetingPref.cancelPendingMessages();

        if (greetingPref.isPlaying()) {
            greetingPref.stop();
        }
    }

    closeContextMenu();

    // Discarded dialogs are rebuilt by onCreateDialog on the next showDialog, so the rename dialog
    // reflects the current long-clicked entry.
    removeDialog(1);
    removeDialog(2);
    removeDialog(3);
    removeDialog(4);
  }

  @Override
  public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
    Preference preference) {
    // Every other preference click is consumed. The record entry is consumed only at exactly ten
    // user greetings, when dialog 4 is shown, and a failed open counts as zero.
    boolean ret = false;
    if (preference == findPreference("key_am_record_new_greeting")) {
      int count = 0;
      AmGreetingDbAdapter mDbHelper = new AmGreetingDbAdapter(getApplicationContext());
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
  public void onResume() {
    super.onResume();

    // Rebuilds the greeting rows each time the screen resumes.
    refreshGreetings();
  }

  
}
