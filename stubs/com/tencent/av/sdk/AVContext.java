// Stand-in for the live video service SDK (not served by any registry): the start parameters that
// VideoLive fills in.
package com.tencent.av.sdk;

public class AVContext {
    public static class StartParam {
        public int sdkAppId;
        public String accountType;
        public String identifier;
        public String appIdAt3rd;
    }
}
