/*
 * Declares the callbacks the chat keyboard raises when the user sends text, picks an emoji,
 * sticker or backspace key, or a function.
 */
package org.kymjs.chat;

import org.kymjs.chat.bean.Emojicon;
import org.kymjs.chat.bean.Faceicon;

/**
 * 聊天键盘的操作回调
 */
public interface OnOperationListener {

    void send(String content);

    void selectedFace(Faceicon content);

    void selectedEmoji(Emojicon emoji);

    void selectedBackSpace(Emojicon back);

    /**
     * 0 相册, 5 开始录音, 6 停止录音并发送
     */
    void selectedFunction(int index);
}
