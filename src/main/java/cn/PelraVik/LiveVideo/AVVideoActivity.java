/*
 * Hosts a live video room screen, with its settings taken from the launching intent's string
 * extras. The isOpenRoom flag drives the whole class: for "0" or "1" it adds a LiveViewFragment
 * into the flmain container, and the same flag later picks the exit path. On destroy it leaves the
 * room through ILVLiveManager. In the "1" case it first sends a group custom command with the
 * anchor-quit text. After a successful quit, "0" reports the leave through the fragment, while any
 * other value asks the live server to reset the room's audience count.
 */
package cn.PelraVik.LiveVideo;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.tencent.TIMMessage;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.view.AVRootView;
import com.tencent.livesdk.ILVCustomCmd;
import com.tencent.livesdk.ILVLiveConfig;
import com.tencent.livesdk.ILVLiveConstants;
import com.tencent.livesdk.ILVLiveManager;

import io.cordova.MotherTree.R;

import org.apache.http.Header;

public class AVVideoActivity extends FragmentActivity {
    private LiveViewFragment liveViewFragment;
    private AVRootView avRootView;
    private ImageView closeVideo;
    /**
     * Parsed from a string extra, so a missing or non-numeric "roomid" makes Integer.parseInt
     * throw a NumberFormatException and onCreate fails.
     */
    private Integer roomid;
    /**
     * Must be non-null, because both onCreate and leaveRoom call equals on it; values other than
     * "0" and "1" skip the fragment entirely.
     */
    private String isOpenRoom;
    private ILVLiveConfig liveConfiger = new ILVLiveConfig();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题
        setContentView(R.layout.avvideonewlay);

        // The room id arrives as text from the plugin and becomes the number used in the reset
        // request.
        roomid=Integer.parseInt(getIntent().getStringExtra("roomid"));
        isOpenRoom=getIntent().getStringExtra("isOpenRoom");
        String identifier=getIntent().getStringExtra("identifier");
        String userPic=getIntent().getStringExtra("userPic");
        String anchorName=getIntent().getStringExtra("anchorName");

        Log.e("mxmf",anchorName+"===============anchorName");
        Log.e("mxmf",userPic+"===============userPic");
        Log.e("mxmf",identifier+"===============identifier");

        /*
        1.创建主播，观众
         */
        if (isOpenRoom.equals("0") || isOpenRoom.equals("1")) {
            // The fragment gets this activity plus the intent values; liveViewFragment is only set
            // here, so it is created only for "0" or "1".
            liveViewFragment = new LiveViewFragment(avRootView,roomid,isOpenRoom,identifier,userPic,anchorName,this);
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager
                    .beginTransaction()
                    .add(R.id.flmain, liveViewFragment)
                    .commit();
        }
    }

    @Override
    protected void onDestroy() {
        // Leaving runs before super.onDestroy, while the activity and its fragment are still
        // attached.
        quitRoom();
        super.onDestroy();
    }
    //退出房间
    public void quitRoom() {
        leaveRoom();
    }

    private void leaveRoom(){
        if(avRootView!=null){
            avRootView.clearUserView();
        }
        // The audience notice is issued before the quit request is made.
        if(isOpenRoom.equals("1")){
            sendMessageToAudience();
        }
        ILVLiveManager.getInstance().quitRoom(new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                // Only "0" reports through the fragment with "2"; every other value, including
                // "1", falls through to the server reset.
                if(isOpenRoom.equals("0")){
                    liveViewFragment.audienceInOrOut("2");
                }else {
                    zeroOfAudience();
                }
                Log.i("","hahahaxiaodoubi");
                // Cancels any pending post of the shared runnable so it does not fire after the
                // room is left.
                GlobalVariable.handlerinfo.removeCallbacks(GlobalVariable.runnableinfo);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Log.i("","xiaoyamexiaodoubi");
            }
        });
    }

    //重置观众进出数据
    private void zeroOfAudience(){
        Log.i("","getRoomUserNum:////////////");
        // The room id goes in the numbers query parameter; for example, room 123 gives liveServer
        // + "/lives/live_outs?numbers=123".
        String url= GlobalVariable.liveServer + "/lives/live_outs?numbers="+ roomid;
        Log.i("zeroOfAudience",url);
        AsyncHttpClient client=new AsyncHttpClient();
        // The response body is ignored; a failure is only logged, and no retry follows.
        client.get(url,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

            }
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                throwable.printStackTrace();
                Log.i("","zeroOfAudience://///audienceAdd error");
            }
        });
    }

    //主播退出直播
    private void sendMessageToAudience(){
        Log.i("","sendMessageToAudience mmmmmmm");
        ILVCustomCmd cmd = new ILVCustomCmd();//发送组员提醒消息
        cmd.setCmd(2049);//自定义命令
        cmd.setType(ILVLiveConstants.GROUP_TYPE);  //消息类型
        cmd.setDestid("111111"); //发送给谁的消息请填入相应的identifier；发到群组ID則為群组ID（流组名）
        cmd.setParam("主播退出直播啦");//消息内容
        ILVLiveManager.getInstance().sendCustomCmd(cmd, new ILiveCallBack<TIMMessage>() {
            @Override
            public void onSuccess(TIMMessage data) {
                Log.i("","sendMessageToAudience success");
            }
            @Override
            public void onError(String module, int errCode, String errMsg) {
                Log.i("","sendMessageToAudience error");
            }
        });
    }
}
