// Stand-in for the instant-messaging service SDK (not served by any registry): an image.
package com.yuntongxun.ecsdk.im;

public class ECImageMessageBody extends ECFileMessageBody {
}
