/*
 * Click handler for the pick button in a GreetingPickPreference row. It forwards the tap to the
 * row's pickListener, which must be set before any tap.
 */
package com.example.phoneMgr;

import android.util.Log;
import android.view.View;

class PickButtonViewClickListener implements View.OnClickListener{
    final GreetingPickPreference owner;
    PickButtonViewClickListener(GreetingPickPreference owner){
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        Log.i("AmGreetingPreferenceForPick", "点击pick_button");
        owner.pickListener.onPickClicked(owner);
    }
}
