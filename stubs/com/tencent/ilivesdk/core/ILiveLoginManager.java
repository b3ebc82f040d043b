// Stand-in for the live video service SDK (not served by any registry): who is logged in, kept in
// memory. Answers come on the caller's thread.
package com.tencent.ilivesdk.core;

import android.text.TextUtils;

import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveSDK;

public class ILiveLoginManager {
    private static final ILiveLoginManager instance = new ILiveLoginManager();
    private String myUserId;

    public static ILiveLoginManager getInstance() {
        return instance;
    }

    public void iLiveLogin(String identifier, String sig, ILiveCallBack callBack) {
        if (!ILiveSDK.getInstance().isInitialized()) {
            callBack.onError("ILiveSDK", 8001, "sdk not initialized");
        } else if (TextUtils.isEmpty(identifier) || TextUtils.isEmpty(sig)) {
            callBack.onError("ILiveSDK", 8002, "identifier and sig are needed");
        } else {
            myUserId = identifier;
            callBack.onSuccess(0);
        }
    }

    public void iLiveLogout(ILiveCallBack callBack) {
        if (myUserId == null) {
            callBack.onError("ILiveSDK", 8003, "nobody is logged in");
        } else {
            myUserId = null;
            callBack.onSuccess(0);
        }
    }

    /** The logged-in identifier, null when nobody is. */
    public String getMyUserId() {
        return myUserId;
    }
}
