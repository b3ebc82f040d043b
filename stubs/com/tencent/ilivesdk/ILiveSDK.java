// Stand-in for the live video service SDK (not served by any registry): its set-up, kept in memory.
package com.tencent.ilivesdk;

import android.content.Context;

public class ILiveSDK {
    private static final ILiveSDK instance = new ILiveSDK();
    private Context context;
    private int appId;
    private int accountType;

    public static ILiveSDK getInstance() {
        return instance;
    }

    public void initSdk(Context context, int appId, int accountType) {
        this.context = context;
        this.appId = appId;
        this.accountType = accountType;
    }

    public boolean isInitialized() {
        return context != null;
    }

    public int getAppId() {
        return appId;
    }

    public int getAccountType() {
        return accountType;
    }
}
