/*
 * Cordova plugin that handles the modifyFirstEntry action by storing false under key firststart in
 * the private preferences file firststart; every other action goes to the base plugin. The
 * application context it writes through is captured in pluginInitialize, which Cordova runs before
 * any execute call.
 */
package io.cordova.MotherTree;

import android.content.Context;
import android.content.SharedPreferences;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class ModifyPrefence extends CordovaPlugin {

    private CallbackContext currentCallbackContext;
    private Context mcontext;

    @Override
    protected void pluginInitialize() {
        super.pluginInitialize();
        mcontext = cordova.getActivity().getApplicationContext();
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if (action.equals("modifyFirstEntry")) {
            return modifyFirstEntry(args, callbackContext);
        } else {
            // The base CordovaPlugin.execute returns false, which Cordova treats as an unknown
            // action.
            return super.execute(action, args, callbackContext);
        }
    }


    // 设置首次登录
    private boolean modifyFirstEntry(JSONArray args, CallbackContext callbackContext) throws JSONException {

        SharedPreferences firstEntry = mcontext.getSharedPreferences("firststart", Context.MODE_PRIVATE);
        // commit() writes synchronously, so the flag is stored before true is returned.
        firstEntry.edit().putBoolean("firststart", false).commit();
        return true;
    }

}
