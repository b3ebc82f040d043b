// Stand-in for the instant-messaging service SDK (not served by any registry): content held in a
// file, which the service serves from its remote URL once sent.
package com.yuntongxun.ecsdk.im;

import com.yuntongxun.ecsdk.ECMessageBody;

public class ECFileMessageBody extends ECMessageBody {
    private String localUrl;
    private String remoteUrl;

    public String getLocalUrl() { return localUrl; }

    public void setLocalUrl(String localUrl) { this.localUrl = localUrl; }

    public String getRemoteUrl() { return remoteUrl; }

    public void setRemoteUrl(String remoteUrl) { this.remoteUrl = remoteUrl; }
}
