// Stand-in for the live video service SDK (not served by any registry): message types.
package com.tencent.livesdk;

public class ILVLiveConstants {
    public static final int C2C_TYPE = 1;
    public static final int GROUP_TYPE = 2;
}
