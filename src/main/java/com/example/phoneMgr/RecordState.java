package com.example.phoneMgr;

/**
 * States of the greeting recording screen.
 */
public enum RecordState {
    /**
     * Button listeners compare against these values to pick which handler message to send.
     */
    WAIT_RECORDING,
    RECORD_GREETING,
    FINISH_RECORDING,
    PLAY_GREETING,
}
