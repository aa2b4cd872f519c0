/*
 * Enumerates how a call went off-hook, as the call-state listener assigns it to answerSource.
 */
package com.example.phoneMgr;

public enum PickupType {
    NULL,
    AM_PICKUP,
    USER_PICKUP_AM_ENABLE,
    USER_PICKUP_AM_DISABLE,
    MO_CALL;

}
