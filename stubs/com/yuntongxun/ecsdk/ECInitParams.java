// Stand-in for the instant-messaging service SDK (not served by any registry): what a login
// hands the service.
package com.yuntongxun.ecsdk;

import android.text.TextUtils;

public class ECInitParams {
    public enum LoginAuthType { NORMAL_AUTH, PASSWORD_AUTH }

    public enum LoginMode { AUTO, FORCE_LOGIN }

    private String userid;
    private String appKey;
    private String token;
    private LoginAuthType authType;
    private LoginMode mode;

    public static ECInitParams createParams() {
        return new ECInitParams();
    }

    public void setUserid(String userid) { this.userid = userid; }

    public void setAppKey(String appKey) { this.appKey = appKey; }

    public void setToken(String token) { this.token = token; }

    public void setAuthType(LoginAuthType authType) { this.authType = authType; }

    public void setMode(LoginMode mode) { this.mode = mode; }

    public String getUserid() { return userid; }

    public boolean validate() {
        return !TextUtils.isEmpty(userid) && !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(token);
    }
}
