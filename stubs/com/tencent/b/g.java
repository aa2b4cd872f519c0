// Stand-in for the QQ SDK's network-unavailable exception (com.tencent.b.g).
package com.tencent.b;

public class g extends Exception {
}
