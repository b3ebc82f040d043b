/*
 * A Cordova plugin whose one action, startVideoLive, logs the user into the live video SDK.
 * execute sends that action to startVideoLiveInit, which keeps the callback and validates
 * identifier and appIdAt3rd. It then copies them and "sig" into mConfig and mUserSig and posts
 * Login to the UI thread. Login initializes the SDK with a fixed app id and account type, then
 * calls iLiveLogin, whose result resolves the stored callback. Other actions fall through to the
 * base class.
 */
package cn.PelraVik.LiveVideo;

import android.content.Context;
import android.util.Log;

import com.tencent.av.sdk.AVContext;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.core.ILiveLoginManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoLive extends CordovaPlugin {

    /**
     * Holds the callback of the latest call; a second call before the first login finishes
     * replaces it, so both results reach the newer one.
     */
    private CallbackContext currentCallbackContext;
    private Context mcontext;
    /**
     * Only sdkAppId, accountType, identifier and appIdAt3rd are set here; login reads only
     * identifier.
     */
    private AVContext.StartParam mConfig = new AVContext.StartParam();
    private String mUserSig = "";
    private static final String QCloud_PARAM_ERROR = "参数不正确";
    private static final String QCloud_ACCOUT_IS_EMPTY = "identifier不能为空";
    private static final String QCloud_APPIDAT3RD_IS_EMPTY = "appIdAt3rd不能为空";

    @Override
    protected void pluginInitialize() {
        super.pluginInitialize();
        // The application context keeps SDK initialization independent of the activity's
        // lifecycle.
        mcontext = cordova.getActivity().getApplicationContext();
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if (action.equals("startVideoLive")) {
            return startVideoLiveInit(args, callbackContext);
        }
        return super.execute(action, args, callbackContext);
    }

    /**
     * A missing element 0 or missing keys throw JSONException out of execute; a failed check
     * returns true because its error is already sent.
     */
    private boolean startVideoLiveInit(JSONArray args, CallbackContext callbackContext) throws JSONException {
        currentCallbackContext = callbackContext;
        JSONObject optionJson = args.getJSONObject(0);
        if (!checkNecessaryArgs(optionJson, callbackContext)) {
            return true;
        }
        String identifier = optionJson.getString("identifier");
        String appIdAt3rd = optionJson.getString("appIdAt3rd");

        Log.i("111111111111", identifier);
        Log.i("111111111111", appIdAt3rd);

        // "sig" is not checked by checkNecessaryArgs, so a missing key throws here instead of
        // producing an error callback.
        mUserSig = optionJson.getString("sig");

        mConfig.sdkAppId = 1400017608;
        mConfig.accountType = "8582";
        mConfig.identifier = identifier;
        mConfig.appIdAt3rd = appIdAt3rd;

        // execute returns true at once, and the login result arrives later through
        // currentCallbackContext.
        cordova.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                Login(currentCallbackContext);
            }
        });
        return true;
    }

    /**
     * A null or empty object gets QCloud_PARAM_ERROR, and an empty identifier or appIdAt3rd gets
     * its own message. For example, {"identifier":"u1","appIdAt3rd":""} fails on the second check.
     * An absent key throws JSONException instead, and whitespace-only values pass because only ""
     * matches.
     */
    private boolean checkNecessaryArgs(JSONObject optionJson, CallbackContext callbackContext) throws JSONException {
        //参数合法性验证
        if (optionJson != null && optionJson.length() != 0) {
            //账户合法性验证
            String identifier = optionJson.getString("identifier");
            if (identifier.equalsIgnoreCase("")) {
                callbackContext.error(QCloud_ACCOUT_IS_EMPTY);
                return false;
            }
            String appIdAt3rd = optionJson.getString("appIdAt3rd");
            if (appIdAt3rd.equalsIgnoreCase("")) {
                callbackContext.error(QCloud_APPIDAT3RD_IS_EMPTY);
                return false;
            }
        } else {
            callbackContext.error(QCloud_PARAM_ERROR);
            return false;
        }
        return true;
    }

    /**
     * Results go through currentCallbackContext, not the parameter.
     */
    public void Login(CallbackContext callbackContext) {
        //初始化AVSDK
        initQCloudLiveSDK();
    }

    /**
     * 描述：初始化QCloudLiveSDK
     */
    private void initQCloudLiveSDK() {
        // The SDK is initialized again on every login call, with the same numbers set into
        // mConfig.
        ILiveSDK.getInstance().initSdk(mcontext, 1400017608, 8582);
        Log.i("1111111111111111111","11111111111111");
        ILiveLoginManager.getInstance().iLiveLogin(mConfig.identifier, mUserSig, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                Log.i("", "login success!");
                currentCallbackContext.success();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Log.i("", "login failed!");
                Log.i("login failed!", errCode + "///" + errMsg);
                currentCallbackContext.error("login failed!");
            }
        });
    }
}
