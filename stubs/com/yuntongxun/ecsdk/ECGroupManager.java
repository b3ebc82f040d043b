// Stand-in for the instant-messaging service SDK (not served by any registry): group membership,
// kept in memory as the service would keep it. Answers come on the caller's thread.
package com.yuntongxun.ecsdk;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ECGroupManager {
    public interface OnJoinGroupListener {
        void onJoinGroupComplete(ECError error, String groupId);
    }

    public interface OnQuitGroupListener {
        void onQuitGroupComplete(ECError error, String groupId);
    }

    /** Each group's members by group id. */
    public final Map<String, Set<String>> members = new HashMap<>();

    Set<String> members(String groupId) {
        Set<String> group = members.get(groupId);
        if (group == null) {
            members.put(groupId, group = new HashSet<>());
        }
        return group;
    }

    /** 200, or 590017 for a member already; a login is needed. */
    public void joinGroup(String groupId, String declare, OnJoinGroupListener listener) {
        int code = ECDevice.user == null ? 170004 : members(groupId).add(ECDevice.user) ? 200 : 590017;
        listener.onJoinGroupComplete(new ECError(code), groupId);
    }

    public void quitGroup(String groupId, OnQuitGroupListener listener) {
        boolean left = ECDevice.user != null && members(groupId).remove(ECDevice.user);
        listener.onQuitGroupComplete(new ECError(left ? 200 : 590016), groupId);
    }
}
