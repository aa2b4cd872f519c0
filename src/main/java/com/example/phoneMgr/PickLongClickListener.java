/*
 * Records the long-pressed position in longClickPosition, which the rename, delete and disable
 * confirm listeners use to find the greeting.
 */
package com.example.phoneMgr;

import android.view.View;
import android.widget.AdapterView;

class PickLongClickListener implements AdapterView.OnItemLongClickListener {
	
	final AmGreetingsSettingForPick pickActivity;

	PickLongClickListener(AmGreetingsSettingForPick pickActivity) {
		this.pickActivity = pickActivity;
	}

	// Remembers the position of the long-pressed item.
	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		// Returning false leaves the long press unconsumed, so other long-press handling still
		// runs.
		pickActivity.longClickPosition = position;
		return false;
	}

}
