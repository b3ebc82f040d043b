// Stand-in for the instant-messaging service SDK (not served by any registry): the device's
// connection to the service, kept in memory. Answers come on the caller's thread.
package com.yuntongxun.ecsdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ECDevice {
    public enum ECConnectState { CONNECT_FAILED, CONNECTING, CONNECT_SUCCESS }

    public interface InitListener {
        void onInitialized();

        void onError(Exception exception);
    }

    public interface OnECDeviceConnectListener {
        void onConnect();

        void onDisconnect(ECError error);

        void onConnectState(ECConnectState state, ECError error);
    }

    public interface OnLogoutListener {
        void onLogout();
    }

    public interface OnSetPersonInfoListener {
        void onSetPersonInfoComplete(ECError error, int infoType);
    }

    private static Context context;
    private static OnECDeviceConnectListener connectListener;
    /** The app's receive listener, kept so that what the service pushes (a peer's message) reaches it. */
    public static OnChatReceiveListener chatReceiveListener;
    /** The logged-in user, null when nobody is. */
    static String user;
    /** The profile that the service stores for the logged-in user. */
    public static PersonInfo personInfo;
    private static final ECGroupManager groupManager = new ECGroupManager();
    private static final ECChatManager chatManager = new ECChatManager();

    public static boolean isInitialized() {
        return context != null;
    }

    public static void initial(Context ctx, InitListener listener) {
        if (ctx == null) {
            listener.onError(new IllegalArgumentException("no context"));
            return;
        }
        context = ctx.getApplicationContext();
        listener.onInitialized();
    }

    public static void setOnDeviceConnectListener(OnECDeviceConnectListener listener) {
        connectListener = listener;
    }

    /** Connects the user of params; refused before initial(), for invalid params or with no network. */
    public static void login(ECInitParams params) {
        int code = !isInitialized() ? 170001 : !params.validate() ? 170002 : !online() ? 170003 : 200;
        if (code == 200) {
            user = params.getUserid();
        }
        if (connectListener != null) {
            connectListener.onConnectState(code == 200 ? ECConnectState.CONNECT_SUCCESS
                    : ECConnectState.CONNECT_FAILED, new ECError(code));
        }
    }

    private static boolean online() {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static void logout(OnLogoutListener listener) {
        user = null;
        listener.onLogout();
    }

    public static void setPersonInfo(PersonInfo info, OnSetPersonInfoListener listener) {
        if (user != null) {
            personInfo = info;
        }
        listener.onSetPersonInfoComplete(new ECError(user == null ? 170004 : 200), 0);
    }

    /** Null until a user is logged in. */
    public static ECChatManager getECChatManager() {
        return user == null ? null : chatManager;
    }

    public static ECGroupManager getECGroupManager() {
        return groupManager;
    }

    public static void setOnChatReceiveListener(OnChatReceiveListener listener) {
        chatReceiveListener = listener;
    }
}
