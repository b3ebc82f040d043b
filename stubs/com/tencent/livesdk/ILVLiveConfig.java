// Stand-in for the live video service SDK (not served by any registry): the live settings.
package com.tencent.livesdk;

public class ILVLiveConfig {
}
