/*
 * Works out how long an AMR voice recording lasts. It reads the whole file into memory, checks the
 * header, and counts frames from the end of the header to the end of the data. calculateVoiceTime
 * turns a read failure or a file without the header into 0.
 */
package org.kymjs.chat;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 语音文件的时长
 */
public class UrlUtils {
    /** AMR-NB 各帧类型在帧头之后的字节数，每帧20毫秒 */
    private static final int[] AMR_FRAME_BYTES = {12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0};
    private static final String AMR_HEADER = "#!AMR\n";

    /**
     * path处录音的整秒数，读不出时为0
     */
    public static int calculateVoiceTime(String path) {
        try {
            return getAmrDuration(new File(path));
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * 按帧计算AMR文件的整秒数
     */
    public static int getAmrDuration(File file) throws IOException {
        byte[] data = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(data);
        }
        if (!new String(data, "ISO-8859-1").startsWith(AMR_HEADER)) {
            throw new IOException(file + " is not an AMR file");
        }
        int frames = 0;
        // Bits 3 to 6 of each frame's first byte pick the table entry, and the next frame starts
        // that many bytes plus the one header byte later.
        for (int pos = AMR_HEADER.length(); pos < data.length; pos += 1 + AMR_FRAME_BYTES[(data[pos] >> 3) & 0x0F]) {
            frames++;
        }
        // Integer division truncates: 149 frames give 2980 ms and so 2 seconds.
        return frames * 20 / 1000;
    }
}
