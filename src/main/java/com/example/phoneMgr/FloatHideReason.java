/*
 * Enumerates the reasons stored in the controller's hideFloatMode for hiding the floating view.
 */
package com.example.phoneMgr;

public enum  FloatHideReason {
    NULL,
    AM_HIDEFLOAT,
    USER_HIDEFLOAT_AM_ENABLE,
      USER_HIDEFLOAT_AM_DISABLE;
 }
