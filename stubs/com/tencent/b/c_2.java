// Stand-in for the QQ SDK's HTTP status exception (com.tencent.b.c_2).
package com.tencent.b;

public class c_2 extends Exception {
}
