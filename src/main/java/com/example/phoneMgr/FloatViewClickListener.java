/*
 * On a tap, hides the floating view and then records USER_HIDEFLOAT_AM_ENABLE as the controller's
 * hideFloatMode.
 */
package com.example.phoneMgr;

import android.view.View;

class FloatViewClickListener implements View.OnClickListener {
    final AutoAnswerMachineService owner;

    FloatViewClickListener(AutoAnswerMachineService service) {
        this.owner = service;
    }

    @Override
    public void onClick(View view) {
        this.owner.hideFloat();
        this.owner.callController.hideFloatMode = FloatHideReason.USER_HIDEFLOAT_AM_ENABLE;
    }
}
