/*
 * A Cordova plugin for "startChartLogin" that logs into the messaging SDK with the user id taken
 * from "tele". Login runs on the UI thread and initializes the SDK first if it is not yet
 * initialized. Both paths then build the same ECInitParams, register a connect listener that maps
 * connection states to the stored callback, register ChatActivity's receive listener, and log in
 * if the params validate. The two branches repeat the same steps, so a change to one must be made
 * in both.
 */
package cn.galteVan.groupChat;

import android.content.Context;
import android.util.Log;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECInitParams;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.chat.ChatActivity;

public class ChatLogin extends CordovaPlugin {
    private String telephone;
    /**
     * Read by every listener callback; a later call replaces it.
     */
    private CallbackContext currentCallbackContext;
    private Context mcontext;

    @Override
    protected void pluginInitialize() {
        super.pluginInitialize();
        mcontext = cordova.getActivity().getApplicationContext();
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if (action.equals("startChartLogin")) {
            return startChatLoginInit(args, callbackContext);
        }
        return super.execute(action, args, callbackContext);
    }

    /**
     * A missing "tele" key throws JSONException out of execute.
     */
    private boolean startChatLoginInit(JSONArray args, CallbackContext callbackContext) throws JSONException {
        currentCallbackContext = callbackContext;
        JSONObject optionJson = args.getJSONObject(0);
        telephone = optionJson.getString("tele");
        cordova.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                Login(currentCallbackContext);
            }
        });
        return true;
    }

    public void Login(final CallbackContext callbackContext) {
        Log.i("", "hahahhahahhahahahahha");
        // initial is asynchronous, so on a first call the login only starts inside onInitialized.
        if (!ECDevice.isInitialized()) {
            ECDevice.initial(cordova.getActivity(), new ECDevice.InitListener() {
                @Override
                public void onInitialized() {
                    Log.i("", "初始化SDK成功");
                    ECInitParams params = ECInitParams.createParams();
                    params.setUserid(telephone);
                    params.setAppKey("YOUR_APP_KEY");
                    params.setToken("YOUR_APP_TOKEN");
                    params.setAuthType(ECInitParams.LoginAuthType.NORMAL_AUTH);
                    // FORCE_LOGIN mode is set for this user id.
                    params.setMode(ECInitParams.LoginMode.FORCE_LOGIN);
                    ECDevice.setOnDeviceConnectListener(new ECDevice.OnECDeviceConnectListener() {
                        @Override
                        public void onConnect() {

                        }

                        @Override
                        public void onDisconnect(ECError error) {

                        }

                        @Override
                        public void onConnectState(ECDevice.ECConnectState state,
                                                   ECError error) {
                            // Both failure branches send the same "login failed!" error; code
                            // 175004 only changes the log text, and states other than failed or
                            // success are ignored.
                            if (state == ECDevice.ECConnectState.CONNECT_FAILED) {
                                if (error.errorCode == 175004)
                                //登录失败 账号异地登陆
                                {
                                    Log.i("", "==帐号异地登陆");
                                    currentCallbackContext.error("login failed!");
                                } else {
                                    Log.i("", "==其他登录失败,错误码：" + error.errorCode);
                                    currentCallbackContext.error("login failed!");
                                }
                            } else if (state == ECDevice.ECConnectState.CONNECT_SUCCESS) {
                                Log.i("", "==登陆成功");
                                currentCallbackContext.success();
                            }
                        }
                    });
                    // The chat receive listener is registered before the login starts.
                    ChatActivity.initChatReceiveListener();
                    // If validation fails, no login is attempted and neither success nor error is
                    // sent.
                    if (params.validate()) {
                        ECDevice.login(params);
                    }
                }


                @Override
                public void onError(Exception exception) {
                    Log.i("", "初始化SDK失败" + exception.getMessage());
                    // An initialization failure rejects the call and no login is attempted.
                    currentCallbackContext.error("login failed!");
                }
            });
        } else {
            // Already initialized: the same params, listener and login steps run at once, without
            // waiting.
            ECInitParams params = ECInitParams.createParams();
            params.setUserid(telephone);
            params.setAppKey("YOUR_APP_KEY");
            params.setToken("YOUR_APP_TOKEN");
            params.setAuthType(ECInitParams.LoginAuthType.NORMAL_AUTH);
            params.setMode(ECInitParams.LoginMode.FORCE_LOGIN);
            ECDevice.setOnDeviceConnectListener(new ECDevice.OnECDeviceConnectListener() {
                @Override
                public void onConnect() {

                }

                @Override
                public void onDisconnect(ECError error) {

                }

                @Override
                public void onConnectState(ECDevice.ECConnectState state,
                                           ECError error) {
                    if (state == ECDevice.ECConnectState.CONNECT_FAILED) {
                        if (error.errorCode == 175004)
                        //登录失败 账号异地登陆
                        {
                            Log.i("", "==帐号异地登陆");
                            currentCallbackContext.error("login failed!");
                        } else {
                            Log.i("", "==其他登录失败,错误码：" + error.errorCode);
                            currentCallbackContext.error("login failed!");
                        }
                    } else if (state == ECDevice.ECConnectState.CONNECT_SUCCESS) {
                        Log.i("", "==登陆成功");
                        currentCallbackContext.success();
                    }
                }
            });
            ChatActivity.initChatReceiveListener();
            if (params.validate()) {
                ECDevice.login(params);
            }
        }

    }
}
