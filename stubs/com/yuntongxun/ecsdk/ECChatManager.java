// Stand-in for the instant-messaging service SDK (not served by any registry): sending messages,
// kept in memory as the service would keep them, and the voice recorder.
package com.yuntongxun.ecsdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ECChatManager {
    public interface OnSendMessageListener {
        void onSendMessageComplete(ECError error, ECMessage message);

        void onProgress(String msgId, int totalByte, int progressByte);
    }

    public interface OnRecordTimeoutListener {
        void onRecordingTimeOut(long duration);

        void onRecordingAmplitude(double amplitude);
    }

    public interface OnStopVoiceRecordingListener {
        void onRecordingComplete();
    }

    /** AMR-NB's storage header, and a frame of type 15 (no data): 20 ms of silence. */
    private static final byte[] AMR_HEADER = "#!AMR\n".getBytes();
    private static final int NO_DATA_FRAME = 0x7C;

    /** Every message that the service took, in order. */
    public final List<ECMessage> sent = new ArrayList<>();
    private volatile boolean recording;
    private Thread recorder;

    /**
     * Answers on the main thread, once the service has taken it: 200 with the message for a member
     * of the message's session, else an error code and no message.
     */
    public void sendMessage(final ECMessage msg, final OnSendMessageListener listener) {
        final boolean member = ECDevice.getECGroupManager().members(msg.getSessionId()).contains(ECDevice.user);
        if (member) {
            if (msg.getBody() instanceof ECFileMessageBody) {
                ECFileMessageBody body = (ECFileMessageBody) msg.getBody();
                body.setRemoteUrl(body.getLocalUrl());
            }
            sent.add(msg);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSendMessageComplete(new ECError(member ? 200 : 170005), member ? msg : null);
            }
        });
    }

    /**
     * Records into the voice body's file until stopped. This stand-in has no microphone: it
     * records silence, so the amplitude it reports is 0.
     */
    public void startVoiceRecording(ECMessage msg, final OnRecordTimeoutListener listener) {
        halt();
        final File file = new File(((ECVoiceMessageBody) msg.getBody()).getLocalUrl());
        final Handler main = new Handler(Looper.getMainLooper());
        recording = true;
        recorder = new Thread(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(AMR_HEADER);
                    for (long frames = 0; recording; Thread.sleep(20)) {
                        for (long due = (System.currentTimeMillis() - start) / 20; frames < due; frames++) {
                            out.write(NO_DATA_FRAME);
                        }
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onRecordingAmplitude(0);
                            }
                        });
                    }
                } catch (IOException | InterruptedException e) {
                    Log.e("ECChatManager", "recording failed", e);
                }
            }
        });
        recorder.start();
    }

    public void stopVoiceRecording(OnStopVoiceRecordingListener listener) {
        halt();
        listener.onRecordingComplete();
    }

    private void halt() {
        recording = false;
        try {
            if (recorder != null) {
                recorder.join();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
