// Stand-in for the instant-messaging service SDK (not served by any registry): what the service
// pushes to the device.
package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

import java.util.List;

public interface OnChatReceiveListener {
    void OnReceivedMessage(ECMessage msg);

    void onOfflineMessageCount(int count);

    void onReceiveDeskMessage(ECMessage ecMessage);

    void onSoftVersion(String version, int mode);

    int onGetOfflineMessage();

    void onReceiveOfflineMessage(List<ECMessage> list);

    void onReceiveOfflineMessageCompletion();

    void onServicePersonVersion(int version);

    void onReceiveMessageNotify(ECMessageNotify ecMessageNotify);

    void OnReceiveGroupNoticeMessage(ECGroupNoticeMessage ecGroupNoticeMessage);
}
