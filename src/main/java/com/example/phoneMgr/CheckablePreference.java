/*
 * Adds a checked state and a message id to the playable message row. The radio button is hidden
 * and disabled, so the state changes only through setChecked, and unchecking a playing row posts a
 * stop. Taps on the icon go to the select listener when one is set; other taps use the parent's
 * click handling.
 */
package com.example.phoneMgr;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

public class CheckablePreference extends AmMessagePlayPreference {

	private boolean checked = false;
	private RadioButton radioButton = null;
	private PreferenceIconClickListener selectListener = null;
	private int messageId = 0;

	public CheckablePreference(Context context, Activity activity) {
		super(context, activity);
	}

	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}

	public void setSelectListener(PreferenceIconClickListener selectListener) {
		this.selectListener = selectListener;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		if (radioButton != null) {
			radioButton.setChecked(checked);
		}
		if (!checked) {
			if (isPlaying()) {
				// The stop goes through the handler, so it runs on the handler's thread like every
				// other stop.
				handler.sendEmptyMessage(MSG_PLAYBACK_COMPLETE);
			}
		}
	}

	public boolean isChecked() {
		return checked;
	}

	@Override
	public void release() {
		super.release();
		radioButton = null;
	}

	public int getMessageId() {
		return messageId;
	}

	@Override
	public View getView(View convertView, ViewGroup parent) {
		View view = super.getView(convertView, parent);
		// The stored state is pushed onto the newly bound button, since setChecked may have run
		// before any view existed.
		radioButton = (RadioButton) view.findViewById(R.id.radio_button);
		radioButton.setChecked(checked);
		radioButton.setVisibility(View.INVISIBLE);
		radioButton.setEnabled(false);
		return view;
	}

	@Override
	public void onClick(View view) {
		if (view != null && R.id.icon == view.getId() && selectListener != null) {
			selectListener.onPreferenceIconClick(this);
		} else {
			super.onClick(view);
		}
	}
}
