// Stand-in for the instant-messaging service SDK (not served by any registry): a call's outcome,
// 200 when it went through.
package com.yuntongxun.ecsdk;

public class ECError {
    public final int errorCode;

    public ECError(int errorCode) {
        this.errorCode = errorCode;
    }
}
