// Stand-in for the instant-messaging service SDK (not served by any registry): a voice recording.
package com.yuntongxun.ecsdk.im;

import java.io.File;

public class ECVoiceMessageBody extends ECFileMessageBody {
    private final int duration;

    public ECVoiceMessageBody(File file, int duration) {
        setLocalUrl(file.getAbsolutePath());
        this.duration = duration;
    }

    public int getDuration() { return duration; }
}
