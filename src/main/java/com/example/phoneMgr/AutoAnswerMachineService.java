/*
 * Background service that follows the phone's call state through an AmCallStateListener it
 * registers in onCreate. It owns a floating overlay that shows the answering machine's state. The
 * overlay view is inflated once and attached or detached by showFloat and hideFloat. While it is
 * attached, the floatUpdater runnable is posted on the handler. The status text comes from
 * CallAnswerMachine, which is shared through MyApp. Touch fields set by the touch listener feed
 * updateFloatPosition to drag the window. isIncallMessageNumber also writes the matching in-call
 * message path into that same CallAnswerMachine.
 */
package com.example.phoneMgr;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.telephony.PhoneNumberUtils;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Follows the call state for the answering machine (AmCallStateListener) and shows its status in a
 * floating window during a call.
 */
public class AutoAnswerMachineService extends Service {
    // 0 no call, 1 ringing, 2 off-hook
    static int callState = TelephonyManager.CALL_STATE_IDLE;
    /**
     * Static so code outside this instance can reach the status text.
     */
    static TextView floatStatusView = null;

    int callPhase;
    MyApp app;
    CallAnswerMachine callController;
    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;
    View floatView;
    final Handler handler = new Handler();
    long showDelayMs = 1000L;
    final Runnable floatUpdater = new FloatViewUpdateRunnable(this);
    // status bar height, 0 until measured
    int statusBarHeight = 0;
    /**
     * touchX/touchY hold the current touch point. touchOffsetX/touchOffsetY hold where the touch
     * sits inside the window.
     */
    float touchX, touchY, downX, downY, touchOffsetX, touchOffsetY;
    int touchAction;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = (MyApp) getApplication();
        callController = app.callController;
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // FLAG_NOT_FOCUSABLE leaves key input with the app below, and TYPE_APPLICATION_OVERLAY
        // draws above other apps.
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // With LEFT|TOP gravity, x and y measure from the screen's top-left corner, which
        // updateFloatPosition relies on.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        floatView = LayoutInflater.from(this).inflate(R.layout.am_float_window, null);
        floatStatusView = floatView.findViewById(R.id.float_status);
        // the frame drags the window, the text hides it
        floatView.setOnTouchListener(new FloatViewTouchListener(this));
        floatStatusView.setOnClickListener(new FloatViewClickListener(this));
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(new AmCallStateListener(this),
                PhoneStateListener.LISTEN_CALL_STATE);
    }

    void showFloat() {
        // A non-null parent means the view is already attached. Without overlay permission,
        // addView would fail.
        if (floatView.getParent() != null || !Settings.canDrawOverlays(this)) {
            return;
        }
        windowManager.addView(floatView, layoutParams);
        // Posting the updater starts its status refreshes once the view is on screen.
        handler.post(floatUpdater);
    }

    void hideFloat() {
        // The updater is removed first so it never runs against a detached view.
        handler.removeCallbacks(floatUpdater);
        if (floatView.getParent() != null) {
            windowManager.removeView(floatView);
        }
    }

    void updateStatusText() {
        // The string array is indexed by the state's ordinal, so it needs one entry per
        // AnsweringMachineState in enum order.
        floatStatusView.setText(getResources().getStringArray(R.array.am_float_state_texts)[callController
                .getAmState().ordinal()]);
    }

    void updateFloatPosition() {
        // Keeps the grab point under the finger. For example, a touch at (300, 500) with an offset
        // of (40, 20) puts the window at (260, 480).
        layoutParams.x = (int) (touchX - touchOffsetX);
        layoutParams.y = (int) (touchY - touchOffsetY);
        windowManager.updateViewLayout(floatView, layoutParams);
    }

    /** True when the number is on the in-call message list; its message becomes the one to play. */
    boolean isIncallMessageNumber(String number) {
        // The first entry whose number matches by PhoneNumberUtils.compare wins. A null list means
        // no match.
        MessageInfo[] msgs = MessageContentHelper.getInstance(this).getAllIncallMsgs();
        if (msgs != null) {
            for (MessageInfo msg : msgs) {
                if (PhoneNumberUtils.compare(msg.number, number)) {
                    callController.incallMsgPath = msg.path;
                    return true;
                }
            }
        }
        return false;
    }
}
