// Stand-in for the live video service SDK (not served by any registry): the live rooms, kept in
// memory as the service would keep them. Answers come on the caller's thread.
package com.tencent.livesdk;

import com.tencent.TIMMessage;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.ilivesdk.core.ILiveRoomOption;
import com.tencent.ilivesdk.view.AVRootView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ILVLiveManager {
    /** A room: its host, whether it is open, and the custom commands sent to it. */
    public static class Room {
        public final String host;
        public boolean open = true;
        public final List<ILVCustomCmd> cmds = new ArrayList<>();

        Room(String host) {
            this.host = host;
        }
    }

    private static final ILVLiveManager instance = new ILVLiveManager();
    /** Every room by its id, as the service holds them. */
    public final Map<Integer, Room> rooms = new HashMap<>();
    private ILVLiveConfig config;
    private AVRootView videoView;
    private Room current;

    public static ILVLiveManager getInstance() {
        return instance;
    }

    public void init(ILVLiveConfig config) {
        this.config = config;
    }

    public void setAvVideoView(AVRootView view) {
        videoView = view;
    }

    public void createRoom(int roomId, ILiveRoomOption option, ILiveCallBack callBack) {
        String user = ILiveLoginManager.getInstance().getMyUserId();
        Room room = rooms.get(roomId);
        if (user == null) {
            callBack.onError("ILVLiveManager", 8010, "not logged in");
        } else if (room != null && room.open) {
            callBack.onError("ILVLiveManager", 8011, "room " + roomId + " is already open");
        } else {
            current = new Room(user);
            rooms.put(roomId, current);
            callBack.onSuccess(roomId);
        }
    }

    public void joinRoom(int roomId, ILiveRoomOption option, ILiveCallBack callBack) {
        Room room = rooms.get(roomId);
        if (ILiveLoginManager.getInstance().getMyUserId() == null) {
            callBack.onError("ILVLiveManager", 8010, "not logged in");
        } else if (room == null || !room.open) {
            callBack.onError("ILVLiveManager", 8012, "room " + roomId + " is not open");
        } else {
            current = room;
            callBack.onSuccess(roomId);
        }
    }

    /** Leaves the room; the host's leaving closes it. */
    public void quitRoom(ILiveCallBack callBack) {
        if (current == null) {
            callBack.onError("ILVLiveManager", 8013, "not in a room");
            return;
        }
        if (current.host.equals(ILiveLoginManager.getInstance().getMyUserId())) {
            current.open = false;
        }
        current = null;
        callBack.onSuccess(0);
    }

    public void sendCustomCmd(ILVCustomCmd cmd, ILiveCallBack<TIMMessage> callBack) {
        if (current == null || !current.open) {
            callBack.onError("ILVLiveManager", 8013, "not in a room");
            return;
        }
        current.cmds.add(cmd);
        callBack.onSuccess(new TIMMessage(cmd));
    }
}
