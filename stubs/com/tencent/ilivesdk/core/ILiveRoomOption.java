// Stand-in for the live video service SDK (not served by any registry): how to enter a room. The
// camera, microphone and video settings are kept as given; this stand-in has no device to apply
// them to.
package com.tencent.ilivesdk.core;

import com.tencent.ilivesdk.ILiveMemStatusLisenter;

public class ILiveRoomOption {
    public interface onRoomDisconnectListener {
        void onRoomDisconnect(int errCode, String errMsg);
    }

    public interface onExceptionListener {
        void onException(int exceptionId, int errCode, String errMsg);
    }

    private final String hostId;
    private String controlRole;
    private boolean autoCamera, autoMic, autoFocus, autoSpeaker;
    private long authBits;
    private int videoRecvMode, cameraId;
    private ILiveMemStatusLisenter memberStatusListener;
    private onExceptionListener exceptionListener;

    public ILiveRoomOption(String hostId) {
        this.hostId = hostId;
    }

    public String getHostId() {
        return hostId;
    }

    public ILiveRoomOption controlRole(String role) { controlRole = role; return this; }

    public ILiveRoomOption autoCamera(boolean on) { autoCamera = on; return this; }

    public ILiveRoomOption autoMic(boolean on) { autoMic = on; return this; }

    public ILiveRoomOption autoFocus(boolean on) { autoFocus = on; return this; }

    public ILiveRoomOption autoSpeaker(boolean on) { autoSpeaker = on; return this; }

    public ILiveRoomOption authBits(long bits) { authBits = bits; return this; }

    public ILiveRoomOption videoRecvMode(int mode) { videoRecvMode = mode; return this; }

    public ILiveRoomOption cameraId(int id) { cameraId = id; return this; }

    public ILiveRoomOption exceptionListener(onExceptionListener listener) { exceptionListener = listener; return this; }

    public void setRoomMemberStatusLisenter(ILiveMemStatusLisenter listener) {
        memberStatusListener = listener;
    }
}
