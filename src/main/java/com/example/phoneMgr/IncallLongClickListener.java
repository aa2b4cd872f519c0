/*
 * Records the long-pressed row position in longClickPosition, where the rename, delete and disable
 * listeners later look it up.
 */
package com.example.phoneMgr;

import android.view.View;
import android.widget.AdapterView;

class IncallLongClickListener implements AdapterView.OnItemLongClickListener {
	
	final AmIncallGreetings greetingsActivity;

	IncallLongClickListener(AmIncallGreetings greetingsActivity) {
		this.greetingsActivity = greetingsActivity;
	}

	// Remembers the position of the long-pressed item.
	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		// Returning false leaves the long press unconsumed, so other long-press handling still
		// runs.
		greetingsActivity.longClickPosition = position;
		return false;
	}
}
