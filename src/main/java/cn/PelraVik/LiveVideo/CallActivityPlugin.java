/*
 * Cordova plugin that turns the JavaScript "call" action into launching a native activity named by
 * the "activity" field. Five more string fields are passed as intent extras, which AVVideoActivity
 * reads in onCreate.
 */
package cn.PelraVik.LiveVideo;

import android.content.Intent;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallActivityPlugin extends CordovaPlugin {
    public static final String ACTION = "call";

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Any other action does nothing but still returns true.
        if (action.equals(ACTION)) {
            try{
                // The first argument must be an object with all six keys; a missing key throws
                // JSONException, which is caught below, so false is returned and no callback is
                // sent.
                JSONObject jsonObject = args.getJSONObject(0);
                String activity = jsonObject.getString("activity");
                String roomid = jsonObject.getString("roomid");
                String isOpenRoom = jsonObject.getString("isOpenRoom");
                String identifier = jsonObject.getString("identifier");
                String userPic = jsonObject.getString("userPic");
                String anchorName = jsonObject.getString("anchorName");
                //启动本地安卓的Activity
                Intent intent = new Intent().setClass(this.cordova.getActivity(), Class.forName(activity));
                intent.putExtra("roomid",roomid);
                intent.putExtra("isOpenRoom",isOpenRoom);
                intent.putExtra("identifier",identifier);
                intent.putExtra("userPic",userPic);
                intent.putExtra("anchorName",anchorName);
                // Request code 1 registers this plugin to receive the result.
                cordova.startActivityForResult(this, intent, 1);
                // Success is reported as soon as the launch is requested, not when the activity
                // finishes.
                callbackContext.success("success");
            } catch (Exception e){
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }
}
