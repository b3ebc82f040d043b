// Stand-in for the live video service SDK (not served by any registry): the message that a sent
// custom command became.
package com.tencent;

import com.tencent.livesdk.ILVCustomCmd;

public class TIMMessage {
    private final ILVCustomCmd cmd;

    public TIMMessage(ILVCustomCmd cmd) {
        this.cmd = cmd;
    }

    public ILVCustomCmd getCmd() {
        return cmd;
    }
}
