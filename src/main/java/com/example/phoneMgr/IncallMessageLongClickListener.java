/*
 * Saves the long-pressed position in selectedPosition, which later has 2 subtracted from it.
 * Returning false leaves the press unconsumed.
 */
package com.example.phoneMgr;

import android.view.View;
import android.widget.AdapterView;

class IncallMessageLongClickListener implements AdapterView.OnItemLongClickListener {
	final AmIncallMessageSetting setting;

	IncallMessageLongClickListener(AmIncallMessageSetting setting) {
		this.setting = setting;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		setting.selectedPosition = position;
		return false;
	}
}
