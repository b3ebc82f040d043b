// Stand-in for the instant-messaging service SDK (not served by any registry): a message.
package com.yuntongxun.ecsdk;

public class ECMessage {
    public enum Type { NONE, TXT, VOICE, VIDEO, IMAGE, LOCATION, FILE }

    public enum Direction { SEND, RECEIVE, DRAFT }

    private final Type type;
    private Direction direction;
    private String nickName;
    private long msgTime;
    private String to;
    private String sessionId;
    private String userData;
    private ECMessageBody body;

    private ECMessage(Type type) {
        this.type = type;
    }

    public static ECMessage createECMessage(Type type) {
        return new ECMessage(type);
    }

    public Type getType() { return type; }

    public void setDirection(Direction direction) { this.direction = direction; }

    public void setNickName(String nickName) { this.nickName = nickName; }

    public String getNickName() { return nickName; }

    public void setMsgTime(long msgTime) { this.msgTime = msgTime; }

    public long getMsgTime() { return msgTime; }

    public void setTo(String to) { this.to = to; }

    public String getTo() { return to; }

    public void setSessionId(String sessionId) { this.sessionId = sessionId; }

    public String getSessionId() { return sessionId; }

    public void setUserData(String userData) { this.userData = userData; }

    public String getUserData() { return userData; }

    public void setBody(ECMessageBody body) { this.body = body; }

    public ECMessageBody getBody() { return body; }
}
