/*
 * Shows incall message entries from MessageContentHelper below two fixed rows. Row 0 starts a
 * contact phone pick; row 1 is enabled only while entries exist. Each resume removes rows from
 * index 2 on and rebuilds AmIncallMessagePreference rows from getAllIncallMsgs. Long-pressing a
 * row above position 1 offers four items: pick an audio file from external storage, pick a
 * greeting from AmGreetingsSettingForPick, delete, or delete all. Picker results return through
 * onActivityResult, which writes through messageManager. The next onResume then shows the change.
 * Screen position minus 2 indexes the messages array.
 */
package com.example.phoneMgr;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.provider.ContactsContract;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.phoneMgr.filepicker.FilePickCallback;
import com.example.phoneMgr.filepicker.FilePickerDialog;
import com.example.phoneMgr.filepicker.SdCardUtils;

public class AmIncallMessageSetting extends AnsweringMachineSettingActivity  {
    
    private PreferenceGroup messageScreen = null;
    
    MessageContentHelper messageManager = null;
    
    /**
     * Array last returned by getAllIncallMsgs. messages[i] backs screen row i + 2, which
     * onActivityResult relies on.
     */
    MessageInfo[] messages = null;
    
    /**
     * Screen position of the long-pressed row, -1 initially. Menus, menu handling and dialogs act
     * only when it is above 1, i.e. on a message row.
     */
    int selectedPosition = -1;
    
    /**
     * Placeholder shown when there are no messages. It is set back to null once hidden, so a later
     * empty list creates a new one.
     */
    private TextView emptyView = null;

    static String TAG = "AmIncallMessageSetting";
    private String rootPath;
    
    /**
     * Handles the options of the context menu shown for a long-pressed
     * message preference.
     */
     @Override
    public boolean onContextItemSelected(MenuItem item) {
        
		// Positions 0 and 1 are the fixed rows, so only message rows react.
		if (selectedPosition > 1) {
			switch (item.getItemId()) {
				case 1 :
					// Item 1 needs external storage. Without it a short toast is shown; otherwise
					// the chosen file is delivered to fileListener.
					if (SdCardUtils.getExternalRoot() == null) {
						Toast.makeText(this, "没有SD卡", Toast.LENGTH_SHORT).show();
					} else {
						FilePickerDialog filePickerDialog = new FilePickerDialog(this,fileListener);
						filePickerDialog.setTitle("请选择文件");
						filePickerDialog.show();
						System.out.println(rootPath + "根目录" );
					}
					break;
				case 2 :
					// Item 2 uses request code 1, handled in onActivityResult.
					Intent intent = new Intent(AmIncallMessageSetting.this, AmGreetingsSettingForPick.class);
					startActivityForResult(intent, 1);
					break;
				case 3 :
					// Items 3 and 4 use the same numbers as the dialog ids in onCreateDialog.
					showDialog(3);
					break;
				case 4 :
					showDialog(4);
					break;
				default :
					break;
			}
        }

        // Always returns false, whichever item was chosen.
        return false;
    }

	/************************************************************************/
	/* ************************Life Cycle Methods****************************/
	/************************************************************************/

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i(TAG, "onActivityResult:" + resultCode);
		// Request code 1 is the greeting pick from item 2; request code 2 is the contact pick from
		// row 0.
		switch (requestCode) {
			case 1 :
				Log.i(TAG, "case 1");
				if (resultCode == RESULT_OK) {
					Bundle extras = data.getExtras();

					String filenanme = extras.getString("filenanme");
					boolean isPreset = extras.getBoolean("isPreset");
					String uri = extras.getString("uri");
					int duration;
					// For presets the uri is first tried as an integer resource id; if parsing
					// fails, it is treated as a path. For example, "12" → getAudioDuration(12).
					if (isPreset) {
						try {
							duration = getAudioDuration(Integer.parseInt(uri));
						} catch (Exception e) {
							Log.d(TAG, "" + e);
							duration = getAudioDuration(uri);

						}
					} else {
						duration = getAudioDuration(uri);
					}
					// Converts the screen position to an array index, e.g. position 3 →
					// messages[1]. selectedPosition and messages must still match the state when
					// the picker was launched.
					int id = messages[this.selectedPosition - 2].id;

					Log.i(TAG, "before updateIncallMsgFilepathById from greeting");
					// The final true marks the entry as a greeting, which refreshMessages uses to
					// pick its label and audio source.
					messageManager.updateIncallMsg(id, uri, duration, true);
				}
				break;
			case 2 :
				// 从联系人选中的号码加入列表，onResume 刷新
				if (resultCode == RESULT_OK) {
					// Only the NUMBER column of the picked phone row is queried.
					Cursor c = getContentResolver().query(data.getData(),
							new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
					if (c != null && c.moveToFirst()) {
						// Values are prepared before insertIncallMsg, which is called with null
						// and 0. The cursor is closed whether or not a row was found.
						messageManager.prepareIncallValues(c.getString(0), MessageContentHelper.TYPE_NUMBER, System.currentTimeMillis(), false);
						messageManager.insertIncallMsg(this, null, 0);
					}
					if (c != null) {
						c.close();
					}
				}
				break;
			default :
				Log.i(TAG, "default");
				break;
		}
	}

    
     // On initial creation, call my super's method, add the message
     // setting preferences and register the long-click handling
     @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        messageManager = MessageContentHelper.getInstance(getApplicationContext());
        
        String title = getApplicationContext().getResources().
                            getString(R.string.phone_strings_ans_mach_incall_message_title_txt);
        
        this.setTitle(title);
       
		addPreferencesFromResource(R.xml.answering_machine_incall_message_setting);

        messageScreen = this.getPreferenceScreen();
        registerForContextMenu(this.getListView());
        
        getListView().setOnItemLongClickListener(new IncallMessageLongClickListener(this));
    }

    // Fixed row 0 ("add to list") picks a contact's number, handled in onActivityResult case 2.
    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen screen, Preference preference) {
        // Compared by identity with fixed row 0; every other click goes to the superclass.
        if (preference == messageScreen.getPreference(0)) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), 2);
            return true;
        }
        return super.onPreferenceTreeClick(screen, preference);
    }

     // Populate the context menu once the user has long-pressed a message
     // preference.
     @Override
    public void onCreateContextMenu(ContextMenu menu,
                                    View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        // Fixed rows get no items. Ids 1–4 match the cases in onContextItemSelected.
        if (this.selectedPosition > 1) {
            super.onCreateContextMenu(menu, v, menuInfo);
            menu.add(Menu.NONE, 1, Menu.NONE,
                     R.string.phone_strings_ans_mach_set_incall_txt);
            menu.add(Menu.NONE, 2, Menu.NONE,
                     R.string.phone_strings_ans_mach_set_incall_greeting_txt);
            menu.add(Menu.NONE, 3, Menu.NONE,
                    R.string.phone_strings_ans_mach_greeting_popup_delete_txt);
            menu.add(Menu.NONE, 4, Menu.NONE,
                    R.string.phone_strings_ans_mach_incoming_message_dialog_delete_all_message_txt);

            
        }
    }
    
    /**
     * Stops the other playing messages and toggles playback of the selected one
     */
    void selectMessagePreference(Preference preference) {
        
        AmIncallMessagePreference msgPref;
        // This local shadows the field, which stays unchanged. It becomes the matching row's index
        // when the preference is found among rows 2 and up.
        int selectedPosition = 1;

        
        // Every other row that is playing is toggled, before the selected row is toggled below.
        for (int index = 2; index < messageScreen.getPreferenceCount(); ++index) {
            
            msgPref = (AmIncallMessagePreference) messageScreen.getPreference(index);
            
            if (preference == msgPref) {
                selectedPosition = index;
            } else if (msgPref.isPlaying()) {
                msgPref.togglePlayback();
            }
        }
        
        // Toggle playback of the selected preference.
        ((AmIncallMessagePreference) messageScreen.getPreference(selectedPosition)).
        										   togglePlayback();

        return;
    }
    
    
    @Override
    protected Dialog onCreateDialog(int id) {
        
        Dialog dialog = null;
        
        // Returns null for any id while no message row is selected.
        if (this.selectedPosition > 1) {
       
        switch (id) {
            
            case 3:
                dialog = new AlertDialog.Builder(this).setMessage(
                        R.string.phone_strings_ans_mach_incoming_message_dialog_delete_message_txt)
                        .setPositiveButton(android.R.string.ok, new IncallMessageDeleteListener(this))
                        .setNegativeButton(android.R.string.cancel, new IncallMessageCancelListener(this))
                        .create();
                break;
                
            case 4:
                dialog = new AlertDialog.Builder(this).setMessage(
                             R.string.phone_strings_ans_mach_incoming_message_dialog_delete_all_message_confirm_txt).
                             setPositiveButton( android.R.string.ok, 
                                                new IncallMessageClearListener(this)).
                             setNegativeButton( android.R.string.cancel, 
                                                new IncallMessageDismissListener(this)).
                             create();
                break;

  
            default:
            break;
        }
        
        }

        return (dialog);
    }
    
    // Ensure all allocations are undone and managers released and 
    // any preferences that were bound are unbound.
    @Override
    protected void onDestroy() {
        
        super.onDestroy();
        
        // Rows are released and detached before the fields are nulled. Any later use of
        // messageScreen after onDestroy would fail.
        clearMessagePreferences();
        
        messageScreen = null;
        messageManager = null;
        messages = null;
        emptyView = null;
    }

    
     @Override
    protected void onPause() {
        
        super.onPause();
        pausePreferences();
        closeContextMenu();
        
        // Removing the managed dialogs makes the next showDialog rebuild them through
        // onCreateDialog.
        removeDialog(3);
        removeDialog(4);
    }

    @Override
    public void onResume() {

        super.onResume();
        refreshMessages();
    }
    
     /**
     * Takes all the preferences (excluding the first two) and cancels any
     * playback and pending message handling
     */
    final void pausePreferences() {
        
        AnsweringMachineMessagePreference pref;

        // iterate through and stop all allocated preferences
        for (int index = 2; index < messageScreen.getPreferenceCount(); ++index) {
            
            pref = (AnsweringMachineMessagePreference) messageScreen.getPreference(index);
            
            // For each message row, pending messages are cancelled and playback is stopped if
            // running.
            pref.cancelPendingMessages();
            
            if (pref.isPlaying()) {
                pref.stop();
            }
        }
    }
    
    
     /**
     * Re-initialize the Message preferences and add them 
     * to the screen.
     */
    final void refreshMessages() {
		Log.i(TAG, "refreshMessages in");
        
        // remove all preferences excluding the first two
        if (messageScreen.getPreferenceCount() != 1) {
            // Removes from the end down to index 2, so the two fixed rows stay. For example, 5
            // rows → indices 4, 3, 2 are removed.
            for (int index = messageScreen.getPreferenceCount() - 1; index > 1; --index) {
                
                AmIncallMessagePreference pref = 
                    (AmIncallMessagePreference) messageScreen.getPreference(index);
                
                messageScreen.removePreference(pref);
            }
        }

        // now add the entire list of preferences
        messages = this.messageManager.getAllIncallMsgs();
        

        if (messages != null) {
        	// Row 1 is enabled only when there is at least one message.
        	messageScreen.getPreference(1).setEnabled(true);
        	if(emptyView != null) {
        		// Hides the placeholder and drops the reference so the empty branch can build a
        		// new one later.
        		emptyView.setVisibility(View.GONE);
        		emptyView = null;
        	}
            // loop through the messages from the database,
            // bind their data to the individual preference
            // and add them to the screen
            for (MessageInfo message : messages) {
               
                AmIncallMessagePreference msgPref = new AmIncallMessagePreference( 
                                                                getApplicationContext(), 
                                                                this);
                
                String title = null;
                
                // Title precedence: stored name; then number "-1", "-2", "-3" mapped to the
                // unknown, private and payphone strings; then presentation 2/3/4 mapped to
                // private, unknown and payphone; otherwise the raw number.
                if(message.name != null) {
                	title = message.name;
                } else if("-1".equals(message.number)) {
                	title = getString(R.string.unknown);
                } else if("-2".equals(message.number)) {
                	title = getString(R.string.private_num);
                } else if("-3".equals(message.number)) {
                	title = getString(R.string.payphone);
                }
                
                if(title == null) {
                	switch(message.presentation) {
						case 2 :
							title = getString(R.string.private_num);
							break;
						case 3 :
							title = getString(R.string.unknown);
							break;
						case 4 :
							title = getString(R.string.payphone);
							break;
						default :
							title = message.number;
					}
                }
				msgPref.setTitle(title);                
                // The row's date text is filled with the number.
                msgPref.setDateText(message.number);
                // This label may be overwritten below by the greeting name or the file name.
                msgPref.setIncallMsg(message.incallMsg);
				// Greeting entries take their label from the greeting database by uri. Preset
				// greetings play a resource id parsed from the uri and fall back to a path when
				// parsing fails.
				if(message.isGreeting) {
					AmGreetingDbAdapter greetingDb = new AmGreetingDbAdapter(getApplicationContext());
					String name = greetingDb.getGreetingNameByUri(message.uri);
					boolean  isPreset = greetingDb.isPresetByPath(message.uri);	
					if (isPreset) {
						try {	
							int id = Integer.parseInt(message.uri);
							msgPref.setAudioResource(id);
						} catch (Exception e) {
							Log.d(TAG, "number fromat exception:" + e);
							msgPref.setAudioPath(message.uri);
						}
					} else {
						msgPref.setAudioPath(message.uri);
					}
					msgPref.setIncallMsg(name);
					
				} else {
					// File entries are labelled with the file name without extension, or fixed
					// text when the helper returns null. A null or empty uri keeps the label from
					// message.incallMsg.
					if(message.uri != null && !"".equals(message.uri)) {
							String filename =  AmHelper.fileNameWithoutExtension(message.uri);
							if(filename != null) {
								msgPref.setIncallMsg(filename);
							} else {
								msgPref.setIncallMsg("无法识别文件");
							}
					} 
					Log.i(TAG,"message.mUri:" + message.uri );
					// The audio path is set whether or not the uri is empty.
					msgPref.setAudioPath(message.uri);
				}

                msgPref.setOnPreferenceClickListener(new IncallMessagePreferenceClickListener(this));

                messageScreen.addPreference(msgPref);
            }
              
            Log.i(TAG, "refreshMessages out");
            return;

        } else {
            Log.i(TAG,"mMessages null");
            // The placeholder is built only once per empty state.
            if (emptyView == null) {
            	emptyView = new TextView(this);
            	emptyView.setText(getApplicationContext().getResources()
            			.getString(R.string.phone_strings_ans_mach_no_incallmessage_txt));
        		Resources resources = getApplicationContext().getResources();
        		DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        		float screenDensity = displayMetrics.density;
        		
            	// getDimension returns pixels, while setTextSize(float) takes scaled pixels, so
            	// the value is divided by density. For example, 48 px at density 3 → 16.
            	emptyView.setTextSize(getApplicationContext().getResources()
    					.getDimension(R.dimen.answering_machine_incoming_no_message_text_size)/screenDensity);
            	emptyView.setGravity(Gravity.CENTER);
            	addContentView(emptyView, new ViewGroup.LayoutParams(
            			ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            }
			// With no messages, CheckBox_am_other_need is forced to true in the default
			// preferences and row 1 is disabled.
			saveOtherNeedFlag();
			messageScreen.getPreference(1).setEnabled(false);
            
            return;
        }
    }
    
     /**
     * Removes all preferences from the screen
     */
    private void clearMessagePreferences() {
        
        AmIncallMessagePreference pref;
        
        // Releases and detaches each message row. removeAll then also drops the fixed rows.
        for (int index = 2; index < messageScreen.getPreferenceCount(); ++index) {
            
            pref = (AmIncallMessagePreference) messageScreen.getPreference(index);
            
            pref.setOnPreferenceClickListener(null);
            
            pref.release();
        }
        
        messageScreen.removeAll();
    }
    
     /**
     * Simple method to show a "File Deleted" toast for a few moments
     */
    final void showDeleteToast() {
        Toast.makeText( getApplicationContext(),
                        R.string.phone_strings_ans_mach_incoming_message_toast_message_deleted_txt, 
                        Toast.LENGTH_LONG).show();
    }
	/**
	 * Same flow as menu item 1, but takes a View so it can serve as a click handler.
	 */
	public void selectFile(View view) {

		if (SdCardUtils.getExternalRoot() == null) {
			Toast.makeText(this, "没有SD卡", Toast.LENGTH_SHORT).show();
		} else {
			FilePickerDialog filePickerDialog = new FilePickerDialog(this,fileListener);
			filePickerDialog.setTitle("请选择文件");
			filePickerDialog.show();
			System.out.println(rootPath + "根目录" );
		}

	}
	
	
	/**
	 * Writes true to CheckBox_am_other_need; the values before and after are only logged. commit
	 * writes synchronously.
	 */
	public void saveOtherNeedFlag() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		if (sp != null) {
            boolean before = sp.getBoolean("CheckBox_am_other_need", true);
            Log.i(TAG,"********************otherneedam before " + before);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("CheckBox_am_other_need", true);
            editor.commit();
            boolean after = sp.getBoolean("CheckBox_am_other_need", true);
            Log.i(TAG,"********************amfalg after  " + after);
		}
	}
	/**
	 * Built with this activity at construction and shared by both file-picker paths.
	 */
	FilePickCallback fileListener = new IncallMessageFileCallback(this);
   
}
