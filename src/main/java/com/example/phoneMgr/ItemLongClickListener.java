/*
 * Records the long-pressed list position as the owner's selected index. Returning false leaves the
 * event unconsumed, so other long-press handling still runs.
 */
package com.example.phoneMgr;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final AmIncomingMessageSetting owner;

	ItemLongClickListener(AmIncomingMessageSetting p) {
		owner = p;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		owner.selectedIndex = position;
		return false;
	}
}
