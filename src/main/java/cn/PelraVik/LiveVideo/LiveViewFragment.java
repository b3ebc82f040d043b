/*
 * Shows a live video view in an Android fragment and, depending on the isOpenRoom flag, either
 * creates a room as host or joins one as a guest. The seven-argument constructor stores every
 * value the fragment needs. onCreateView binds the inflated AVRootView to the ILVLiveManager
 * singleton, initializes the manager, and then calls createRoom or joinRoom. Both build an
 * ILiveRoomOption from identifier and pass roomid to the manager. On success, both open a
 * MainDialogFragment with the same stored fields, and a guest join also sends a custom group
 * command and reports the audience change over HTTP. With the no-argument constructor, roomid and
 * isOpenRoom stay null, so neither room call runs.
 */
package cn.PelraVik.LiveVideo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.tencent.TIMMessage;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveMemStatusLisenter;
import com.tencent.ilivesdk.core.ILiveRoomOption;
import com.tencent.ilivesdk.view.AVRootView;
import com.tencent.livesdk.ILVCustomCmd;
import com.tencent.livesdk.ILVLiveConfig;
import com.tencent.livesdk.ILVLiveConstants;
import com.tencent.livesdk.ILVLiveManager;

import io.cordova.MotherTree.R;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ValidFragment lint check is suppressed because the class keeps its state through a
 * non-default constructor instead of arguments.
 */
@SuppressLint("ValidFragment")
public class LiveViewFragment extends Fragment implements ILiveRoomOption.onRoomDisconnectListener {
    private AVRootView avRootView;
    /**
     * Boxed room number; it is passed to createRoom and joinRoom and appended to the audience URL.
     */
    private Integer roomid;
    /**
     * "1" selects createRoom and "0" selects joinRoom; any other value, null included, starts
     * neither.
     */
    private String isOpenRoom;
    private Context context;
    private long channelId;
    /**
     * Used as the room option id and as the destination of the custom join command.
     */
    private String identifier;
    private String userPic;
    private String anchorName;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_liveview, container, false);
        // This replaces any AVRootView given to the constructor, so the layout's view is the one
        // handed to the manager and later to MainDialogFragment.
        avRootView = (AVRootView) view.findViewById(R.id.av_root_view);
        ILVLiveManager.getInstance().setAvVideoView(avRootView);

        // The manager is initialized with a config that overrides nothing.
        ILVLiveManager.getInstance().init(new ILVLiveConfig() {
        });

        // The literal is on the left so that a null isOpenRoom compares as false instead of
        // throwing.
        if ("1".equals(isOpenRoom)) {
            Log.e("mxmf", "=========createRoom()======");
            createRoom();
        }
        if ("0".equals(isOpenRoom)) {
            Log.e("mxmf", "=========joinRoom()=====");
            joinRoom();
        }

        return view;

    }

    /**
     * Needed when the framework re-creates the fragment; all fields then stay null and
     * onCreateView only inflates and binds the view.
     */
    public LiveViewFragment() {
        super();
    }

    public LiveViewFragment(AVRootView avRootView, Integer roomid, String isOpenRoom, String identifier, String userPic, String anchorName, Context context) {
        this.avRootView = avRootView;
        this.roomid = roomid;
        this.isOpenRoom = isOpenRoom;
        this.identifier = identifier;
        this.context = context;
        this.userPic = userPic;
        this.anchorName = anchorName;
    }

    public void joinRoom() {
        // A guest joins under the Guest role with camera and mic off; authBits and videoRecvMode
        // are passed through as given.
        ILiveRoomOption memberOption = new ILiveRoomOption(identifier)
                .autoCamera(false)
                .controlRole("Guest")
                .authBits(170L)
                .videoRecvMode(1)
                .autoMic(false)
        ;

        // Only event ids 3 and 4 are logged, and every event returns false.
        memberOption.setRoomMemberStatusLisenter(new ILiveMemStatusLisenter() {
            @Override
            public boolean onEndpointsUpdateInfo(int eventid, String[] updateList) {
                // 只记录成员摄像头视频的变更
                switch (eventid) {
                    case 3:
                        Log.i("", "TYPE_MEMBER_CHANGE_HAS_CAMERA_VIDEO");
                        break;
                    case 4:
                        Log.i("", "TYPE_MEMBER_CHANGE_NO_CAMERA_VIDEO");
                        break;
                }
                return false;
            }
        });

        //加入房间
        ILVLiveManager.getInstance().joinRoom(roomid, memberOption, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                Log.i("joinRoom", "joinRoom success");

                // Order after a successful join: announce the entry to the group, report the
                // audience change with type "1", then show the dialog.
                sendAddRoomMessage();

                audienceInOrOut("1");

                MainDialogFragment mainDialogFragment = new MainDialogFragment(avRootView, context, isOpenRoom, userPic, identifier, anchorName);
                mainDialogFragment.show(getActivity().getSupportFragmentManager(), "MainDialogFragment");
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Log.i("joinRoom", "joinRoom error ////" + errMsg);
                // A failed join opens ErrorActivity and finishes the host activity, so the user
                // leaves the live screen.
                Intent intent = new Intent(getActivity(), ErrorActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });

    }

    /**
     * Sends group command 1793 addressed to identifier with an empty parameter; both outcomes are
     * only logged.
     */
    private void sendAddRoomMessage() {
        ILVCustomCmd customCmd = new ILVCustomCmd();
        customCmd.setCmd(1793);
        customCmd.setType(ILVLiveConstants.GROUP_TYPE);//群组类型
        customCmd.setDestid(identifier);//目标id
        customCmd.setParam("");//自定义参数
        ILVLiveManager.getInstance().sendCustomCmd(customCmd, new ILiveCallBack<TIMMessage>() {
            @Override
            public void onSuccess(TIMMessage data) {
                Log.i("addInRoomMessage", "addInRoomMessage success");


            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Log.i("addInRoomMessage", "addInRoomMessage error");
            }
        });
    }

    private void createRoom() {
        // The host uses the LiveMaster role with camera 0 and auto focus, mic, camera and speaker
        // on; authBits -1L sets every bit of the long.
        ILiveRoomOption hostOption = new ILiveRoomOption(identifier)
                .controlRole("LiveMaster")
                .autoFocus(true)
                .autoMic(true)
                .autoCamera(true)
                .autoSpeaker(true)
                .authBits(-1L)
                .cameraId(0)
                .videoRecvMode(1);

        hostOption.setRoomMemberStatusLisenter(new ILiveMemStatusLisenter() {
            @Override
            public boolean onEndpointsUpdateInfo(int eventid, String[] strings) {
                return false;
            }
        });
        // Room exceptions are only logged with their code and message.
        hostOption.exceptionListener(new ILiveRoomOption.onExceptionListener() {
            @Override
                public void onException(int exceptionId, int errCode, String errMsg) {
                    Log.i("ExceptionListener", Integer.toString(errCode) + "///" + errMsg);
                }
            });

            // Unlike joinRoom, a failure here is only logged: no error screen opens and no
            // audience report is sent.
            ILVLiveManager.getInstance().createRoom(roomid, hostOption, new ILiveCallBack() {
                @Override
                public void onSuccess(Object data) {
                    Log.i("", "createRoom  ok");
                    MainDialogFragment mainDialogFragment = new MainDialogFragment(avRootView, context, isOpenRoom, userPic, identifier, anchorName);
                    mainDialogFragment.show(getActivity().getSupportFragmentManager(), "MainDialogFragment");
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    Log.i("", "createRoom ERROR " + errMsg);
                }
            });
        }

    /**
     * Builds a GET URL from GlobalVariable.audienceServer; for example, roomid 42 and type "1"
     * give "<server>/lives/live_flows?numbers=42&type=1". In the code shown, only joinRoom calls
     * this, with "1".
     */
    public void audienceInOrOut(String type) {
        Log.i("", "getRoomUserNum:////////////");
        String url = GlobalVariable.audienceServer + "/lives/live_flows?numbers=" + roomid+"&type="+type;
        Log.i("audienceInOrOut", url);
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (statusCode == 200) {
                    // The body is decoded with the platform default charset, and JSON parse errors
                    // are only printed.
                    String jsonString = new String(responseBody);
                    try {
                        JSONObject jsonObject = new JSONObject(jsonString);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                Log.i("", "audienceAdd://///audienceAdd error");
            }
        });
    }

    @Override
    public void onRoomDisconnect(int errCode, String errMsg) {

    }
}
