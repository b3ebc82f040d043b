/*
 * A Cordova plugin for the "call" action that joins a fixed discussion group on the messaging SDK
 * and then opens ChatActivity. execute stores tele, nickname, imageUrl and the callback and calls
 * joinInGroup. When the join is accepted, the profile is set, ChatActivity starts with the three
 * values as extras, and the callback gets "success". Any other error code rejects with a message
 * that includes the code.
 */
package cn.galteVan.groupChat;

import android.content.Intent;
import android.util.Log;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.PersonInfo;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.chat.ChatActivity;

public class CallActivityChat extends CordovaPlugin {
    public static final String ACTION = "call";
    private String telephone;
    private String nickname;
    private String imageUrl;
    private CallbackContext callbackContexter;
    private CordovaInterface cordovaInterface;

    /**
     * Other actions return true without ever resolving the callback; a missing key is caught and
     * returns false, which Cordova treats as an unhandled action.
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if (action.equals(ACTION)) {
            try {
                JSONObject param = args.getJSONObject(0);
                telephone = param.getString("tele");
                nickname = param.getString("nickname");
                imageUrl = param.getString("imageUrl");
                this.callbackContexter = callbackContext;
                this.cordovaInterface = cordova;
                joinInGroup();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }


    public void joinInGroup() {
        String groupId = "gg8018969012";
        String declare = "加入讨论组";
        ECGroupManager groupManager = ECDevice.getECGroupManager();
        groupManager.joinGroup(groupId, declare, new ECGroupManager.OnJoinGroupListener() {
            @Override
            public void onJoinGroupComplete(ECError error, String groupid) {
                // Both 200 and 590017 are accepted as a successful join and continue to the chat
                // screen.
                if (200 == error.errorCode || 590017 == error.errorCode) {
                    PersonInfo info = new PersonInfo();
                    info.setBirth("1995-06-01");
                    info.setNickName(nickname);
                    info.setSex(PersonInfo.Sex.MALE);
                    info.setSign("");
                    // The profile update runs asynchronously; the chat screen opens without
                    // waiting, and a failure is only logged.
                    ECDevice.setPersonInfo(info, new ECDevice.OnSetPersonInfoListener() {
                        @Override
                        public void onSetPersonInfoComplete(ECError error, int infoType) {
                            if (200 != error.errorCode) {
                                Log.i("", "设置失败,请稍后重试");
                            }
                        }
                    });

                    Intent intent = new Intent().setClass(cordova.getActivity(), ChatActivity.class);
                    intent.putExtra("tele", telephone);
                    intent.putExtra("nickname", nickname);
                    intent.putExtra("imageUrl", imageUrl);
                    // Request code 1; Cordova routes the activity result back to this plugin.
                    cordovaInterface.startActivityForResult(CallActivityChat.this, intent, 1);
                    // Success is sent right after the launch, not when the chat closes.
                    callbackContexter.success("success");
                } else {
                    Log.e("ECSDK_Demo", "join group fail , errorCode=" + error.errorCode);
                    callbackContexter.error("join group fail , errorCode=" + error.errorCode);
                }
            }
        });
    }
}
