/*
 * Turns raw touch events on the floating view into drag and dismiss behaviour by writing
 * coordinates into the owning service's fields. A down event stores the start point and where in
 * the view the finger landed. A move event asks the service to reposition the float. An up event
 * hides the float, except during an outgoing call.
 */
package com.example.phoneMgr;

import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class FloatViewTouchListener implements View.OnTouchListener {
    final AutoAnswerMachineService owner;

    FloatViewTouchListener(AutoAnswerMachineService service) {
        this.owner = service;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The status bar height is measured from the top of the visible display frame and cached,
        // and a zero value causes a new measurement on the next touch.
        if (this.owner.statusBarHeight == 0) {
            View rootView = this.owner.floatView.getRootView();
            Rect rect = new Rect();
            rootView.getWindowVisibleDisplayFrame(rect);
            this.owner.statusBarHeight = rect.top;
        }
        this.owner.touchX = event.getRawX();
        // Screen Y is shifted by the status bar height, so a raw 500 with a 50-pixel bar gives
        // 450.
        this.owner.touchY = (event.getRawY() - this.owner.statusBarHeight);
        Log.i("currP", "currX" + this.owner.touchX + "====currY" + this.owner.touchY);
        switch (event.getAction()) {
            default:
                break;

            case MotionEvent.ACTION_DOWN:
                this.owner.touchAction = MotionEvent.ACTION_DOWN;
                this.owner.downX = this.owner.touchX;
                this.owner.downY = this.owner.touchY;
                // getX and getY are relative to the view, so they record where inside the float
                // the finger landed.
                this.owner.touchOffsetX = event.getX();
                this.owner.touchOffsetY = event.getY();
                Log.i("startP", "startX" + this.owner.touchOffsetX + "====startY" + this.owner.touchOffsetY);
                break;

            case MotionEvent.ACTION_UP:
                this.owner.touchAction = MotionEvent.ACTION_UP;
                // The hide reason is set on every lift, even during outgoing calls where the float
                // stays visible.
                this.owner.callController.hideFloatMode = FloatHideReason.USER_HIDEFLOAT_AM_ENABLE;
                if (!this.owner.callController.moCall)
                    this.owner.hideFloat();
                // Both offsets are reset to zero at the end of each gesture.
                this.owner.touchOffsetY = 0.0F;
                this.owner.touchOffsetX = 0.0F;
                break;

            case MotionEvent.ACTION_MOVE:
                this.owner.touchAction = MotionEvent.ACTION_MOVE;
                this.owner.updateFloatPosition();
        }
        // Returning true consumes every event, so the view keeps receiving the move and up events
        // of the gesture.
        return true;
    }
}
