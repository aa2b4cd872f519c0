/*
 * Drives the answering machine from telephony call-state callbacks. The owning service's callState
 * holds the previous state, so each new state can be classified as a transition. Idle stops any
 * active machine phase and resets call flags. Ringing clears leftovers from the last call, stores
 * the caller, and, if the machine is enabled and the caller qualifies, shows the float and starts
 * the machine. Off-hook after idle is an outgoing call; off-hook after ringing picks user pickup
 * with or without the machine, or machine pickup, which starts message playback.
 */
package com.example.phoneMgr;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

class AmCallStateListener extends PhoneStateListener {
    final AutoAnswerMachineService owner;

    AmCallStateListener(AutoAnswerMachineService service) {
        this.owner = service;
    }

    /**
     * {@link TelephonyManager}.CALL_STATE_*.
     */
    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        // callPhase always takes the raw new state, while callState is only updated inside the
        // IDLE, RINGING and OFFHOOK cases, so any other value leaves callState unchanged.
        this.owner.callPhase = state;
        switch (state) {
            default:
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                Log.i("AutoAnswerMachineService", "空闲状态 ");
                // 非接听状态，必须将浮窗隐藏
                this.owner.hideFloat();
                // Only these four active phases call stopAm; IDLE_ANSWERING_MACHINE and
                // SAVE_RECORD_DATA go straight to the flag reset.
                if (this.owner.callController.getAmState() == AnsweringMachineState.PLAY_GREETING
                        || this.owner.callController.getAmState() == AnsweringMachineState.WAIT_ACTIVATION
                        || this.owner.callController.getAmState() == AnsweringMachineState.ANSWER_CALL
                        || this.owner.callController.getAmState() == AnsweringMachineState.RECORD_CALL)
                    this.owner.callController.stopAm();

                // 重置所有电话状态标志位
                this.owner.callController.resetCallFlags();


                // Ringing followed by idle means the call ended unanswered, so the stored account
                // and last outgoing number are cleared; a hangup after off-hook keeps them.
                if (this.owner.callState == TelephonyManager.CALL_STATE_RINGING)
                {
                    this.owner.app.setAccount("");
                    this.owner.app.lastOutgoingNumber = "";
                }
                // Storing idle as the previous state is what lets the next off-hook be recognised
                // as an outgoing call.
                this.owner.callState = TelephonyManager.CALL_STATE_IDLE;
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                Log.i("AutoAnswerMachineService", "响铃状态，来电号码:" + incomingNumber);
                // callState is set before the checks below, so a later off-hook is treated as an
                // answered incoming call even when the machine is skipped.
                this.owner.callState = TelephonyManager.CALL_STATE_RINGING;
                // Settings are refreshed on every ring before any controller field is read below.
                this.owner.callController.refreshSettings();

                // A machine left in any non-idle phase from an earlier call is stopped and its
                // flags reset, so this call starts from a clean state.
                if(this.owner.callController.getAmState() != AnsweringMachineState.IDLE_ANSWERING_MACHINE ){
                    this.owner.callController.stopAm();
                    this.owner.callController.resetCallFlags();
                }

                // The caller number is stored even when the machine is disabled or passes over
                // this caller.
                this.owner.app.setAccount(incomingNumber);

                if (CallAnswerMachine.amEnabled) {
                    // A number on the in-call message list always gets the machine, with the
                    // in-call message enabled; other numbers get it only when otherNeedAm is set.
                    if (this.owner.isIncallMessageNumber(incomingNumber)) {
                        this.owner.callController.incallMsgEnabled  = true;
                    } else if (!this.owner.callController.otherNeedAm) {
                        Log.i("AutoAnswerMachineService", "not in the customized namelist and otherneedam is false, so quit");
                        // This break leaves the whole switch, so neither the float nor the machine
                        // starts for this caller.
                        break;
                    }
                    this.owner.showFloat();
                    this.owner.callController.startAm();
                }
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                // Every off-hook first returns the controller's flag to stateIdle and clears
                // canAnswer, before the transition is classified.
                this.owner.callController.amStateFlag = CallAnswerMachine.stateIdle;
                this.owner.callController.canAnswer = false;
                this.owner.callController.refreshSettings();

                Log.i("AutoAnswerMachineService", "摘机状态 :user/AM am.am_state_flag = AutoAnswerMachine.idle \npreCallState"
                        + this.owner.callState + "\nam.waitingFlag"
                        + this.owner.callController.pendingStop + "\nam.am_rec_all"
                        + CallAnswerMachine.recordAll);

                // 注意，此处的摘机状态包含了用户主动拨号的状态！
                if (this.owner.callState == TelephonyManager.CALL_STATE_IDLE) {
                    // Going from idle straight to off-hook has no ringing phase, so this branch
                    // handles a call the user dialled.
                    Log.i("AutoAnswerMachineService", "mo call:");
                    this.owner.callController.moCall = true;

                    this.owner.callController.answerSource = PickupType.MO_CALL;

                    if (this.owner.callController.getAmState() != AnsweringMachineState.IDLE_ANSWERING_MACHINE) {
                        Log.i("AutoAnswerMachineService", "am.stop()");
                        this.owner.callController.stopAm();
                    }
                    // Machine activity is stopped before outgoing-call recording starts, and the
                    // float appears only when record-all is on.
                    this.owner.callController.startRecordMoIfNeeded();
                    if (CallAnswerMachine.recordAll){
                        this.owner.showFloat();
                    }
                }
                // Off-hook after ringing
                else if (this.owner.callState == TelephonyManager.CALL_STATE_RINGING) {
                    // An incoming call was answered; the machine phase decides whether the user or
                    // the machine picked up.
                    this.owner.callController.moCall = false;

                    // WAIT_ACTIVATION means the user answered before the machine did, so the
                    // machine is stopped, the conversation recorded and the float hidden.
                    if (this.owner.callController.getAmState() == AnsweringMachineState.WAIT_ACTIVATION) {
                        this.owner.callController.answerSource = PickupType.USER_PICKUP_AM_ENABLE;
                        Log.i("AutoAnswerMachineService", "user pickup need stopam, then record if need, then hide float");
                        this.owner.callController.stopAm();
                        this.owner.callController.startRecordingMessage();
                        this.owner.hideFloat();
                    } else if (this.owner.callController.getAmState() == AnsweringMachineState.IDLE_ANSWERING_MACHINE &&CallAnswerMachine.recordAll) {

                        // With the machine idle, the call is still recorded when record-all is
                        // set; stopAm is called first here as well.
                        this.owner.callController.answerSource = PickupType.USER_PICKUP_AM_DISABLE;
                        Log.i("AutoAnswerMachineService", "user pickup need stopam, then record if need");
                        this.owner.callController.stopAm();
                        this.owner.callController.startRecordingMessage();

                    } else if (this.owner.callController.getAmState() == AnsweringMachineState.ANSWER_CALL) {

                        // ANSWER_CALL means the machine took the call itself, so the float text
                        // switches to the playing message and in-call message playback begins.
                        this.owner.callController.answerSource = PickupType.AM_PICKUP;

                        AutoAnswerMachineService.floatStatusView.setText(this.owner.getString(R.string.am_float_text_playing));
                        Log.i("AutoAnswerMachineService", "am pickup need start play msg");
                        this.owner.callController.startIncallMsgPlay();
                    }

                } else {
                    // Off-hook from any previous state other than idle or ringing only stops the
                    // machine.
                    this.owner.callController.stopAm();

                }
                // Set last, so the branches above could still read the previous state.
                this.owner.callState = TelephonyManager.CALL_STATE_OFFHOOK;
        }

        super.onCallStateChanged(state, incomingNumber);
    }

}
