/*
 * Holds the file path of one sticker image, fixed at creation.
 */
package org.kymjs.chat.bean;

/**
 * 一个贴图，即表情文件夹里的一张图片
 */
public class Faceicon {
    private final String path;

    public Faceicon(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
