package com.example.phoneMgr;

import android.app.AlertDialog;

/**
 * RenameTextWatcher for the pick screen's rename dialog.
 */
class PickRenameTextWatcher extends RenameTextWatcher {
    PickRenameTextWatcher(AmGreetingsSettingForPick o) {
        super(o);
    }
    @Override
    AlertDialog dialog() {
        return ((AmGreetingsSettingForPick) owner).renameDialog;
    }
}
