// Stand-in for the live video service SDK (not served by any registry): a custom command.
package com.tencent.livesdk;

public class ILVCustomCmd {
    private int cmd;
    private int type;
    private String destId;
    private String param;

    public void setCmd(int cmd) { this.cmd = cmd; }

    public void setType(int type) { this.type = type; }

    public void setDestid(String destId) { this.destId = destId; }

    public void setParam(String param) { this.param = param; }

    public int getCmd() { return cmd; }

    public int getType() { return type; }

    public String getDestId() { return destId; }

    public String getParam() { return param; }
}
