/*
 * A Cordova plugin for "startChatLogout" that signs out of the live video SDK first and then out
 * of the messaging SDK. The messaging logout runs after either outcome of the live logout. The
 * callback gets "success" only if the live logout succeeded; otherwise it gets an error once the
 * messaging logout finishes.
 */
package cn.galteVan.groupChat;

import android.content.Context;
import android.util.Log;

import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.yuntongxun.ecsdk.ECDevice;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatLogout extends CordovaPlugin {
    private CallbackContext currentCallbackContext;
    private Context mcontext;

    @Override
    protected void pluginInitialize() {
        super.pluginInitialize();
        mcontext = cordova.getActivity().getApplicationContext();
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if (action.equals("startChatLogout")) {
            return startChatLogoutInit(args, callbackContext);
        }
        return super.execute(action, args, callbackContext);
    }

    private boolean startChatLogoutInit(JSONArray args, CallbackContext callbackContext) throws JSONException {
        currentCallbackContext = callbackContext;
        // args must hold an object at index 0, or JSONException is thrown, although nothing is
        // read from it.
        JSONObject optionJson = args.getJSONObject(0);
        cordova.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                ChatLogout(currentCallbackContext);
            }
        });
        return true;
    }

    /**
     * Results go through currentCallbackContext, not the parameter.
     */
    public void ChatLogout(final CallbackContext callbackContext) {
        Log.i("", "hahahahhahahahhahaa");
        ILiveLoginManager.getInstance().iLiveLogout(new ILiveCallBack() {
            @Override
            public void onSuccess(Object o) {
                Log.i("", "退出直播成功");
                // The messaging logout is nested so that it starts only after the live logout
                // reports back.
                ECDevice.logout(new ECDevice.OnLogoutListener() {
                    @Override
                    public void onLogout() {
                        Log.i("", "退出容联云成功");
                        currentCallbackContext.success("success");
                    }
                });
            }

            @Override
            public void onError(String s, int i, String s1) {
                // The live logout's error details are dropped; the messaging logout still runs
                // before the call is rejected.
                ECDevice.logout(new ECDevice.OnLogoutListener() {
                    @Override
                    public void onLogout() {
                        currentCallbackContext.error("退出直播失败");
                    }
                });
            }
        });
    }
}
