/*
 * Drives the live video plugins end to end under Robolectric, in the way the web page calls them.
 * Each test starts the app, calls plugins through a Page, and checks SDK state, the activities
 * started and the requests the app sent to a local mock HTTP server. openRoom chains the three
 * steps a visit takes: login, the call plugin, then building the started AVVideoActivity from its
 * intent. Hosts (isOpenRoom 1) create rooms, while audiences (0) join a room that must already
 * exist. Each test uses its own room id and reads the live manager's rooms map directly.
 */
package cn.PelraVik.LiveVideo;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.ilivesdk.core.ILiveRoomOption;
import com.tencent.livesdk.ILVCustomCmd;
import com.tencent.livesdk.ILVLiveManager;

import io.cordova.MotherTree.MainActivity;
import io.cordova.MotherTree.MainActivityTest;
import io.cordova.MotherTree.R;

import okhttp3.mockwebserver.MockWebServer;

import org.apache.cordova.Page;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LiveTest {
    /**
     * A fresh mock server is made for each test; it starts before the app and shuts down
     * afterwards, so recorded requests do not carry over between tests.
     */
    private final MockWebServer server = new MockWebServer();
    private MainActivity main;
    private Page page;

    @Before
    public void startApp() throws Exception {
        server.start();
        // Both server addresses point at the mock server with the trailing slash removed, so paths
        // such as /lives/live_outs join without a double slash.
        GlobalVariable.audienceServer = GlobalVariable.liveServer = server.url("").toString().replaceAll("/$", "");
        main = MainActivityTest.start();
        page = new Page(main);
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /**
     * page.exec returns the plugin's reply as a string; the tests below expect replies like S01
     * sOK on success and F codes with a message on failure.
     */
    private String login(String identifier, String appIdAt3rd, String sig) throws Exception {
        return page.exec("VideoLive", "startVideoLive",
                new JSONObject().put("identifier", identifier).put("appIdAt3rd", appIdAt3rd).put("sig", sig));
    }

    private String call(String activity, String roomid, String isOpenRoom, String identifier) throws Exception {
        return page.exec("CallActivityPlugin", "call", new JSONObject().put("activity", activity).put("roomid", roomid)
                .put("isOpenRoom", isOpenRoom).put("identifier", identifier).put("userPic", "anchor.png").put("anchorName", "Lily"));
    }

    /** Logs user in, then opens the live room screen as the page does and as Android starts it. */
    private ActivityController<AVVideoActivity> openRoom(String user, String roomid, String isOpenRoom, String identifier) throws Exception {
        // The app id and sig given here are accepted by login in these tests; an empty sig is
        // refused, as a test below shows.
        login(user, "1400017608", "sig");
        call(AVVideoActivity.class.getName(), roomid, isOpenRoom, identifier);
        // The call plugin starts the screen for a result, so its intent is taken from the main
        // activity's queue of activities started for a result.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        ActivityController<AVVideoActivity> room = Robolectric.buildActivity(AVVideoActivity.class, intent).setup();
        // Runs the work still queued on the main looper, so whatever the room set up afterwards is
        // in place before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        return room;
    }

    private DialogFragment dialog(AVVideoActivity room) {
        // The overlay is found by the tag MainDialogFragment; null means it was never shown.
        return (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("MainDialogFragment");
    }

    @Test
    public void startVideoLiveSetsUpTheSdkAndLogsIn() throws Exception {
        // Besides the OK reply, login must leave the SDK holding the given app id, the expected
        // account type and the logged-in user id.
        assertEquals("S01 sOK", login("anchor0", "1400017608", "sig"));
        assertEquals(1400017608, ILiveSDK.getInstance().getAppId());
        assertEquals(8582, ILiveSDK.getInstance().getAccountType());
        assertEquals("anchor0", ILiveLoginManager.getInstance().getMyUserId());
    }

    @Test
    public void startVideoLiveAnswersErrorsForEmptyFieldsAndRefusedLogins() throws Exception {
        // An empty identifier or app id gets a message naming that field; an empty sig gets the
        // generic login failure.
        assertEquals("F09 sidentifier不能为空", login("", "1400017608", "sig"));
        assertEquals("F09 sappIdAt3rd不能为空", login("anchor0", "", "sig"));
        assertEquals("F09 slogin failed!", login("anchor0", "1400017608", ""));
    }

    @Test
    public void callOpensTheNamedScreenWithTheRoomExtras() throws Exception {
        assertEquals("S01 ssuccess", call(AVVideoActivity.class.getName(), "100", "1", "anchor0"));
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(AVVideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("100", intent.getStringExtra("roomid"));
        assertEquals("1", intent.getStringExtra("isOpenRoom"));
        assertEquals("anchor0", intent.getStringExtra("identifier"));
        assertEquals("anchor.png", intent.getStringExtra("userPic"));
        assertEquals("Lily", intent.getStringExtra("anchorName"));
        // An unknown class name gives a reply that starts with F07.
        assertTrue(call("cn.PelraVik.LiveVideo.NoSuchActivity", "100", "1", "anchor0").startsWith("F07"));
    }

    @Test
    public void hostCreatesTheRoomAndOnLeavingTellsTheGroupQuitsAndResetsTheCount() throws Exception {
        ActivityController<AVVideoActivity> room = openRoom("anchor1", "101", "1", "anchor1");
        // The host's room is stored under its numeric id, open and owned by the user who logged
        // in.
        ILVLiveManager.Room created = ILVLiveManager.getInstance().rooms.get(101);
        assertTrue(created.open);
        assertEquals("anchor1", created.host);
        TextView anchorName = (TextView) dialog(room.get()).getView().findViewById(R.id.anchor_name);
        assertEquals("Lily", anchorName.getText().toString());

        // The close button only finishes the activity; the effects of leaving are checked after
        // the controller runs pause, stop and destroy.
        dialog(room.get()).getView().findViewById(R.id.close_live).performClick();
        assertTrue(room.get().isFinishing());
        room.pause().stop().destroy();
        ILVCustomCmd cmd = created.cmds.get(0);
        // On leaving, the host sends command 2049 with the farewell text to the group, closes the
        // room, and reports the room number to live_outs.
        assertEquals(2049, cmd.getCmd());
        assertEquals("主播退出直播啦", cmd.getParam());
        assertFalse(created.open);
        assertEquals("/lives/live_outs?numbers=101", server.takeRequest(5, SECONDS).getPath());
    }

    @Test
    public void audienceJoinsAnOpenRoomAndTheServerCountsItInAndOut() throws Exception {
        login("anchor2", "1400017608", "sig");
        // The anchor creates room 102 directly through the SDK, so the audience has an open room
        // to join; an error in the callback fails the test.
        ILVLiveManager.getInstance().createRoom(102, new ILiveRoomOption("anchor2"), new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                throw new AssertionError(errMsg);
            }
        });
        // Joining sends command 1793 to the anchor and reports type=1 to the server; leaving
        // reports type=2 and leaves the host's room open.
        ActivityController<AVVideoActivity> room = openRoom("viewer", "102", "0", "anchor2");
        ILVCustomCmd cmd = ILVLiveManager.getInstance().rooms.get(102).cmds.get(0);
        assertEquals(1793, cmd.getCmd());
        assertEquals("anchor2", cmd.getDestId());
        assertEquals("/lives/live_flows?numbers=102&type=1", server.takeRequest(5, SECONDS).getPath());
        assertNotNull(dialog(room.get()));

        room.pause().stop().destroy();
        assertEquals("/lives/live_flows?numbers=102&type=2", server.takeRequest(5, SECONDS).getPath());
        assertTrue(ILVLiveManager.getInstance().rooms.get(102).open);
    }

    @Test
    public void recreatedRoomScreenOpensTheRoomAgain() throws Exception {
        ActivityController<AVVideoActivity> room = openRoom("anchor4", "104", "1", "anchor4");
        // recreate destroys and rebuilds the activity; once queued work has run, the room must be
        // open again, so the new instance reopens what the old one's teardown touched.
        room.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ILVLiveManager.getInstance().rooms.get(104).open);
    }

    @Test
    public void refusedJoinOpensTheErrorScreen() throws Exception {
        // Room 103 was never created, so the audience's join fails; the screen then opens
        // ErrorActivity and finishes itself.
        ActivityController<AVVideoActivity> room = openRoom("viewer", "103", "0", "anchor3");
        Intent opened = shadowOf(room.get()).getNextStartedActivity();
        assertEquals(ErrorActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(room.get().isFinishing());
    }
}
