package com.example.phoneMgr;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

//留言文件删除
class DeleteConfirmListener implements
        DialogInterface.OnClickListener {
    /**
     * Deletes the greeting at owner.longClickPosition, which GreetingItemLongClickListener set.
     */
    final AmGreetingsSetting owner;
    DeleteConfirmListener(AmGreetingsSetting owner){
        this.owner = owner;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Get the long-clicked greeting preference

        GreetingPreference pref = (GreetingPreference)

                owner.greetingsGroup.getPreference( owner.longClickPosition );

        // Delete the greeting
        owner.deleteGreetingFile( pref.getMessageId() );

        // If the greeting being deleted is the current greeting, then
        // update the shared preferences
        if( pref.isChecked() ) {
            // The saved selection becomes whatever owner.getFirstGreetingId() returns after the
            // delete. It is written before refreshGreetings rebuilds the list.
            SharedPreferences.Editor prefEdit = owner.prefs.edit();

            prefEdit.putInt(
                    "key_am_greetings" ,
                    owner.getFirstGreetingId() );
            prefEdit.apply();
        }

        // Refresh the list
        owner.refreshGreetings();

        // Show a toast letting the user know the message was deleted
        Toast.makeText(
                owner.getApplicationContext(),
                R.string.phone_strings_ans_mach_greeting_toast_greeting_deleted_txt ,
                Toast.LENGTH_SHORT ).
                show();
    }
}
