// Stand-in for the instant-messaging service SDK (not served by any registry): a message's content.
package com.yuntongxun.ecsdk;

public abstract class ECMessageBody {
}
