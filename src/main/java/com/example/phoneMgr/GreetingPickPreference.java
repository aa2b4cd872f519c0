/*
 * A greeting row for a picker screen. Like GreetingPreference, it keeps a checked flag and a
 * message id, but it hides its radio button while keeping the space, and it adds a pick button.
 * getView binds both views each time the row view is built. onClick sends icon taps to
 * iconListener, pick-button taps to pickListener and all other taps to the base class. Unchecking
 * a row that is playing posts STOP_PLAY, so playback stops along with the selection.
 */
package com.example.phoneMgr;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;

public class GreetingPickPreference extends AnsweringMachineMessagePreference {
    private RadioButton radioButton = null;
    private Button pickButton = null;
    /**
     * Kept apart from the radio button so the state survives release() and is applied again in
     * getView.
     */
    private boolean  checked = false;
    private IconClickListener iconListener = null;
    /**
     * Package-private because PickButtonViewClickListener reads it directly.
     */
    PickListener pickListener = null;
    private int messageId = 0;
    public GreetingPickPreference(Context context , Activity activity) {
        super( context , activity );
    }

    public void setMessageId( int messageId ) {
        this.messageId = messageId;
    }

    public void setIconListener(IconClickListener iconListener) {
        this.iconListener = iconListener;
    }
    public void setPickListener(PickListener pickListener) { this.pickListener = pickListener;}

    /**
     * The radio button is updated only if getView has already bound one; otherwise only the flag
     * changes.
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
        // After release the radio button is no longer touched, while the checked flag and message
        // id remain.
        this.radioButton = null;
    }

    public int getMessageId() {
        return this.messageId;
    }

    @Override
    protected void initialize() {
        Log.i("AmGreetingPreferenceForPick", "init");
        setLayoutResource(R.layout.answering_machine_message_preference_pick_greeting);
    }

    @Override
    public View getView(View view, ViewGroup parent)
    {
        // The base class builds or reuses the view. The layout set in initialize must contain
        // views with the ids radio_button and pick_button, since both are used directly.
        view = super.getView( view , parent);
        this.radioButton = (RadioButton) view.findViewById(R.id.radio_button);

        this.radioButton.setChecked( this.checked );

        // Hide the radio button but keep its space
        this.radioButton.setVisibility(View.INVISIBLE);
        //add pick_button
        pickButton = (Button)view.findViewById(R.id.pick_button);
        // A new listener is attached on every getView call. It calls pickListener directly, so
        // setPickListener must be called before the button can be tapped.
        pickButton.setOnClickListener(new PickButtonViewClickListener(this));
        // Let the view of this itemm be returned to the Preference Activity
        return view ;
    }

    @Override
    public void onClick(View view) {
        // If the icon or the pick button is clicked, then handle that request
        Log.i("AmGreetingPreferenceForPick", "onClick in");
        if( view != null && R.id.icon == view.getId()
                && this.iconListener != null ) {
            Log.i("AmGreetingPreferenceForPick", "mIconListener onClick ");
            this.iconListener.onIconClicked(this);

        }else if(view != null && R.id.pick_button == view.getId()
                && this.pickListener != null){
            Log.i("AmGreetingPreferenceForPick", "mPickbuttonListener onClick ");
            this.pickListener.onPickClicked(this);
        }else {
            // Handle the rest of the UI calls
            super.onClick(view);
        }
    }

}
