/*
 * Holds the text of one emoji key, fixed when it is created.
 */
package org.kymjs.chat.bean;

/**
 * 一个表情符号
 */
public class Emojicon {
    private final String value;

    public Emojicon(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
