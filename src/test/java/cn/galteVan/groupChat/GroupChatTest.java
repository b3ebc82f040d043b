/*
 * Checks the group chat plugins through a Page: the login plugin, the call plugin that joins a
 * group and opens ChatActivity, and the logout plugin that ends both the live login and the chat
 * login. Each test starts the app afresh and then reads the chat SDK's static state (receive
 * listener, managers, profile and group members) directly.
 */
package cn.galteVan.groupChat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.yuntongxun.ecsdk.ECDevice;

import io.cordova.MotherTree.MainActivity;
import io.cordova.MotherTree.MainActivityTest;

import org.apache.cordova.Page;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.chat.ChatActivity;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {
    private MainActivity main;
    private Page page;

    @Before
    public void startApp() throws Exception {
        main = MainActivityTest.start();
        page = new Page(main);
    }

    private String login(String tele) throws Exception {
        return page.exec("ChatLogin", "startChartLogin", new JSONObject().put("tele", tele));
    }

    private String call(String tele) throws Exception {
        return page.exec("CallActivityChat", "call",
                new JSONObject().put("tele", tele).put("nickname", "Mia").put("imageUrl", "mia.png"));
    }

    @Test
    public void loginSetsUpTheSdkLogsInAndRegistersTheChatListener() throws Exception {
        // The listener is cleared first, so the non-null check below proves that this login set
        // it.
        ECDevice.setOnChatReceiveListener(null);
        assertEquals("S01 sOK", login("13800000001"));
        assertTrue(ECDevice.isInitialized());
        assertNotNull(ECDevice.getECChatManager());
        assertNotNull(ECDevice.chatReceiveListener);
    }

    @Test
    public void refusedLoginAnswersLoginFailed() throws Exception {
        // With no active network the login is refused and the plugin replies with the login
        // failure.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("F09 slogin failed!", login("13800000001"));
    }

    @Test
    public void callJoinsTheGroupSetsTheProfileAndOpensTheChat() throws Exception {
        login("13800000002");
        assertEquals("S01 ssuccess", call("13800000002"));
        // Joining puts the phone number into the group's member list, and the nickname becomes the
        // profile name.
        assertTrue(ECDevice.getECGroupManager().members.get("gg8018969012").contains("13800000002"));
        assertEquals("Mia", ECDevice.personInfo.getNickName());
        Intent chat = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("13800000002", chat.getStringExtra("tele"));
        assertEquals("Mia", chat.getStringExtra("nickname"));
        assertEquals("mia.png", chat.getStringExtra("imageUrl"));

        // Drains every remaining started-for-result intent, so the final null check sees only what
        // the failing call starts.
        while (shadowOf(main).getNextStartedActivityForResult() != null) {
            // the permission request of the start
        }
        // After logout, the call's group join fails with the SDK error code in the reply and no
        // chat screen is started.
        ECDevice.logout(() -> { });
        assertEquals("F09 sjoin group fail , errorCode=170004", call("13800000003"));
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void logoutEndsTheLiveLoginThenTheChatLogin() throws Exception {
        page.exec("VideoLive", "startVideoLive",
                new JSONObject().put("identifier", "anchor9").put("appIdAt3rd", "1400017608").put("sig", "sig"));
        login("13800000004");
        // With both logins active, logout ends the live login and then the chat login.
        assertEquals("S01 ssuccess", page.exec("ChatLogout", "startChatLogout", new JSONObject()));
        assertNull(ILiveLoginManager.getInstance().getMyUserId());
        assertNull(ECDevice.getECChatManager());
        login("13800000004");
        // With no live login left to end, logout replies that leaving live failed, yet the chat
        // login is still ended.
        assertEquals("F09 s退出直播失败", page.exec("ChatLogout", "startChatLogout", new JSONObject()));
        assertNull(ECDevice.getECChatManager());
    }
}
