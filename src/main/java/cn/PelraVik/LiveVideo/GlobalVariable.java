package cn.PelraVik.LiveVideo;

import android.os.Handler;

public class GlobalVariable {
    public static long channelId = 0;

    public static Handler handlerinfo = new Handler();
    public static Runnable runnableinfo ;

}
