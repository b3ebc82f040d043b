// Stand-in for the instant-messaging service SDK (not served by any registry): a notice about a
// message.
package com.yuntongxun.ecsdk.im;

public class ECMessageNotify {
}
