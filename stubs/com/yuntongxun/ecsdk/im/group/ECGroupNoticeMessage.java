// Stand-in for the instant-messaging service SDK (not served by any registry): a group notice.
package com.yuntongxun.ecsdk.im.group;

public class ECGroupNoticeMessage {
}
