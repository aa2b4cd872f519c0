package com.example.phoneMgr;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

/**
 * A selectable greeting row. The checked state lives in a field, so it survives view recreation
 * and is applied again in getView.
 */
public class GreetingPreference extends AnsweringMachineMessagePreference {
    private RadioButton radioButton = null;
    private boolean  checked = false;
    private PreferenceSelectListener selectListener = null;
    private int messageId = 0;
    public GreetingPreference( Context context , Activity activity) {
        super( context , activity );
    }

    public void setMessageId( int messageId ) {
        this.messageId = messageId;
    }
    public void setSelectListener( PreferenceSelectListener selectListener ) {
        this.selectListener = selectListener;
    }
    /**
     * Stores the checked state. Unchecking a row that is playing posts STOP_PLAY to handler.
     */
    public void setChecked( boolean checked ) {
        this.checked = checked;
        if( radioButton != null ) {
            this.radioButton.setChecked( this.checked );
        }
        if(!this.checked && isPlaying() ) {
            this.handler.sendEmptyMessage(STOP_PLAY);
        }
    }
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public void release() {
        super.release();
        this.radioButton = null;
    }

    /**
     * Returns the id set by setMessageId, or 0 if it was never set.
     */
    public int getMessageId() {
        return this.messageId;
    }

    @Override
    public View
    getView(View view, ViewGroup parent)
    {
        view = super.getView( view , parent);
        this.radioButton = (RadioButton) view.findViewById(R.id.radio_button);

        this.radioButton.setChecked( this.checked );

        // Show the radio button, since this is a selectable item
        this.radioButton.setVisibility(View.VISIBLE);
        // Let the view of this itemm be returned to the Preference Activity
        return view ;
    }

    @Override
    public void onClick(View view) {
        // If the icon is clicked, then handle that request
        if( view != null && R.id.icon == view.getId()
                && this.selectListener != null ) {
            this.selectListener.onPreferenceSelected(this);

        } else {
            // Handle the rest of the UI calls
            super.onClick(view);
        }
    }

}
