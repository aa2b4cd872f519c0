package com.example.phoneMgr;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the rename dialog's OK button only while the name is not empty. The owner is
 * AmGreetingsSetting (renameDialog) or AmIncallGreetings (greetingDialog).
 */
class RenameTextWatcher implements TextWatcher {
    final AnsweringMachineSettingActivity owner;
    RenameTextWatcher(AnsweringMachineSettingActivity o) {
        owner = o;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
    AlertDialog dialog() {
        return owner instanceof AmGreetingsSetting
                ? ((AmGreetingsSetting) owner).renameDialog : ((AmIncallGreetings) owner).greetingDialog;
    }
    @Override
    public void afterTextChanged(Editable s) {
        AlertDialog dialog = dialog();
        if (dialog != null) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(s.length() > 0);
        }
    }
}
