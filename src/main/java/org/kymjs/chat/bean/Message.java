/*
 * Carries one chat message for the chat list: its type and delivery state, sender and receiver
 * names and avatars, content, direction and time. Only the state, the underlying SDK message and
 * the voice duration have setters; every other field is fixed by the constructor.
 */
package org.kymjs.chat.bean;

import com.yuntongxun.ecsdk.ECMessage;

import java.util.Date;

/**
 * 聊天列表的一条消息
 */
public class Message {
    /**
     * ChatAdapter draws types 1 and 2 as images whose content is a file path, 3 as text and 4 as
     * voice.
     */
    public static final int MSG_TYPE_PHOTO = 1;
    public static final int MSG_TYPE_FACE = 2;
    public static final int MSG_TYPE_TEXT = 3;
    public static final int MSG_TYPE_VOICE = 4;

    /**
     * ChatAdapter shows a progress marker for SENDING, a failure marker for FAIL, and neither for
     * SUCCESS.
     */
    public static final int MSG_STATE_SUCCESS = 1;
    public static final int MSG_STATE_FAIL = 2;
    public static final int MSG_STATE_SENDING = 3;

    private int type;
    private int state;
    private String fromUserName;
    private String fromUserAvatar;
    private String toUserName;
    private String toUserAvatar;
    private String content;
    private boolean isSend;
    private boolean sendSucces;
    private Date time;
    private ECMessage ecMessage;
    /** 语音时长，秒 */
    private int mVoiceRecodeTime;

    /**
     * The SDK message and the voice duration are not taken here, so they stay null and 0 until
     * their setters are called.
     */
    public Message(int type, int state, String fromUserName, String fromUserAvatar, String toUserName,
                   String toUserAvatar, String content, boolean isSend, boolean sendSucces, Date time) {
        this.type = type;
        this.state = state;
        this.fromUserName = fromUserName;
        this.fromUserAvatar = fromUserAvatar;
        this.toUserName = toUserName;
        this.toUserAvatar = toUserAvatar;
        this.content = content;
        this.isSend = isSend;
        this.sendSucces = sendSucces;
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public String getFromUserAvatar() {
        return fromUserAvatar;
    }

    public String getToUserName() {
        return toUserName;
    }

    public String getToUserAvatar() {
        return toUserAvatar;
    }

    public String getContent() {
        return content;
    }

    public boolean getIsSend() {
        return isSend;
    }

    public ECMessage getEcMessage() {
        return ecMessage;
    }

    public void setEcMessage(ECMessage ecMessage) {
        this.ecMessage = ecMessage;
    }

    public int getmVoiceRecodeTime() {
        return mVoiceRecodeTime;
    }

    public void setmVoiceRecodeTime(int mVoiceRecodeTime) {
        this.mVoiceRecodeTime = mVoiceRecodeTime;
    }
}
