/*
 * Static state shared across the package: a handler and runnable pair that AVVideoActivity cancels
 * on leaving, plus server base URLs.
 */
package cn.PelraVik.LiveVideo;

import android.os.Handler;

public class GlobalVariable {
    public static long channelId = 0;

    public static Handler handlerinfo = new Handler();
    public static Runnable runnableinfo ;

    //观众进出人数的服务器
    public static String audienceServer = "http://192.168.0.241:8000";
    //直播服务器
    public static String liveServer = "https://api.livehost.example";
}
