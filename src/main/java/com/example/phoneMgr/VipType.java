/*
 * Lists the VIP plan types; each pay click listener stores one of them in the owner's vipType.
 */
package com.example.phoneMgr;

enum  VipType {
    none_vip,
    oneday_vip,
    oneweek_vip,
    onemonth_vip,
    oneyear_vip,
    forever_vip;

}
