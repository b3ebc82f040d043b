/*
 * Drives the chat screen under Robolectric, starting each test from a login and a chat opened
 * through the page's plugin calls. Tests then click toolbox buttons or push peer messages into
 * ECDevice.chatReceiveListener, and check the rows appended to the static ChatActivity.datas list.
 * ECDevice keeps the logged-in user, group members and sent messages in static memory, so tests
 * cause failed sends by removing the user from the group or logging out. Send answers are posted
 * to the main looper, so a row's final state is only seen after idling it. Voice tests depend on a
 * background recorder thread and on real sleeps.
 */
package org.kymjs.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;

import io.cordova.MotherTree.MainActivity;
import io.cordova.MotherTree.MainActivityTest;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Collections;

import org.apache.cordova.Page;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.kymjs.chat.bean.Message;
import org.kymjs.chat.widget.KJChatKeyboard;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    /**
     * The session that sends go to; sendMessage succeeds only while its member list contains the
     * logged-in user.
     */
    private static final String GROUP = "gg8018969012";
    /**
     * Logged in by the login plugin; removing it from GROUP's members makes the next send answer
     * 170005 with no message.
     */
    private static final String TELE = "13900000000";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * The controller, not just the activity, is kept so a test can drive pause, stop and destroy.
     */
    private ActivityController<ChatActivity> chat;
    private KJChatKeyboard box;

    /** Logs in and opens the chat as the page does, then starts the screen as Android does. */
    @Before
    public void openChat() throws Exception {
        // Login runs before the chat call because ECDevice.getECChatManager returns null until a
        // user is set.
        MainActivity main = MainActivityTest.start();
        Page page = new Page(main);
        page.exec("ChatLogin", "startChartLogin", new JSONObject().put("tele", TELE));
        // The nickname holds quotes so that the escaped user data checked in the first test proves
        // the JSON is built by a serializer.
        page.exec("CallActivityChat", "call", new JSONObject().put("tele", TELE).put("nickname", "Mia \"M\"").put("imageUrl", "mia.png"));
        // The chat is built from the intent that the call plugin started from the main activity;
        // setup() takes it through create, start and resume.
        chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup();
        box = (KJChatKeyboard) chat.get().findViewById(R.id.chat_msg_input_box);
    }

    /**
     * datas is static, so tests compare row counts taken at their start rather than absolute
     * sizes.
     */
    private static Message last() {
        return ChatActivity.datas.get(ChatActivity.datas.size() - 1);
    }

    /**
     * Idling after the click runs the posted send answer, so a row's state is already final when
     * the caller asserts.
     */
    private void click(int id) {
        chat.get().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ECMessage peerMessage(ECMessage.Type type, String userData) {
        ECMessage msg = ECMessage.createECMessage(type);
        msg.setNickName("leo-sdk");
        msg.setUserData(userData);
        msg.setMsgTime(System.currentTimeMillis());
        return msg;
    }

    @Test
    public void sendsTextAsSendingThenSentAndIgnoresEmptyInput() {
        // With an empty input box, a send click must add no row.
        int rows = ChatActivity.datas.size();
        click(R.id.toolbox_btn_send);
        assertEquals(rows, ChatActivity.datas.size());

        box.getEditTextBox().setText("hello");
        chat.get().findViewById(R.id.toolbox_btn_send).performClick();
        assertEquals(Message.MSG_STATE_SENDING, last().getState());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Message.MSG_STATE_SUCCESS, last().getState());
        assertEquals(Message.MSG_TYPE_TEXT, last().getType());
        assertEquals("hello", last().getContent());
        assertTrue(last().getIsSend());
        ECMessage sent = ECDevice.getECChatManager().sent.get(ECDevice.getECChatManager().sent.size() - 1);
        assertEquals(GROUP, sent.getTo());
        // The user data carries picture and nickname as JSON, with the nickname's quotes escaped.
        assertEquals("{\"imageUrl\":\"mia.png\",\"nickname\":\"Mia \\\"M\\\"\"}", sent.getUserData());

        box.getEditTextBox().setText("hi Leo");
        chat.get().findViewById(R.id.toolbox_btn_send).performClick();
        Message mine = last();
        // A peer's reply arrives between the send and its answer; the pending row must still end
        // as sent, not be confused with the incoming one.
        ECMessage reply = peerMessage(ECMessage.Type.TXT, null);
        reply.setBody(new ECTextMessageBody("hi Mia"));
        ECDevice.chatReceiveListener.OnReceivedMessage(reply);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Message.MSG_STATE_SUCCESS, mine.getState());

        // Without membership the posted answer carries 170005, which turns the row into a failure.
        ECDevice.getECGroupManager().members.get(GROUP).remove(TELE);
        box.getEditTextBox().setText("alone");
        click(R.id.toolbox_btn_send);
        assertEquals(Message.MSG_STATE_FAIL, last().getState());

        // After logout there is no chat manager at all, yet the send still shows a failed row.
        ECDevice.logout(() -> { });
        box.getEditTextBox().setText("again");
        click(R.id.toolbox_btn_send);
        assertEquals(Message.MSG_STATE_FAIL, last().getState());
    }

    @Test
    public void emojiGoesIntoTheInputBackspaceTakesItOutAndAFaceIsSent() throws Exception {
        click(R.id.toolbox_btn_emoji);
        ViewGroup keys = (ViewGroup) chat.get().findViewById(R.id.toolbox_emoji);
        // The first key inserts an emoji, and the last child acts as backspace, removing the whole
        // two-char surrogate pair.
        keys.getChildAt(0).performClick();
        assertEquals("😀", box.getEditTextBox().getText().toString());
        keys.getChildAt(keys.getChildCount() - 1).performClick();
        assertEquals("", box.getEditTextBox().getText().toString());

        File face = folder.newFile("smile.png");
        // The face panel is filled from the temporary folder, so the one file created there
        // becomes the first face.
        box.setFaceData(Collections.singletonList(folder.getRoot().getPath()));
        click(R.id.toolbox_btn_face);
        ((ViewGroup) chat.get().findViewById(R.id.toolbox_faces)).getChildAt(0).performClick();
        assertEquals(Message.MSG_TYPE_FACE, last().getType());
        assertEquals(face.getPath(), last().getContent());
    }

    @Test
    public void albumPickBecomesAnImageRow() throws Exception {
        click(R.id.toolbox_btn_more);
        click(R.id.toolbox_album);
        Intent pick = shadowOf(chat.get()).getNextStartedActivityForResult().intent;
        // The started intent wraps the pick request in EXTRA_INTENT.
        assertEquals(Intent.ACTION_PICK, ((Intent) pick.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        int rows = ChatActivity.datas.size();
        // A result with no data URI must add no row.
        shadowOf(chat.get()).receiveResult(pick, Activity.RESULT_OK, new Intent());
        assertEquals(rows, ChatActivity.datas.size());

        File photo = folder.newFile("photo.jpg");
        shadowOf(chat.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(Message.MSG_TYPE_PHOTO, last().getType());
        assertEquals(photo.getAbsolutePath(), last().getContent());
    }

    @Test
    public void incomingTextAndImageMessagesAppear() {
        // Peer user data supplies the shown nickname; null or unparsable data falls back to the
        // SDK nickname.
        ECMessage text = peerMessage(ECMessage.Type.TXT, "{\"imageUrl\":\"leo.png\",\"nickname\":\"Leo\"}");
        text.setBody(new ECTextMessageBody("hi"));
        ECDevice.chatReceiveListener.OnReceivedMessage(text);
        assertEquals("Leo", last().getFromUserName());
        assertEquals("hi", last().getContent());
        assertFalse(last().getIsSend());

        text.setUserData(null);
        ECDevice.chatReceiveListener.OnReceivedMessage(text);
        assertEquals("leo-sdk", last().getFromUserName());

        // The inner quotes are left unescaped, so this JSON fails to parse and the fallback name
        // is used.
        text.setUserData("{\"imageUrl\":\"leo.png\",\"nickname\":\"Leo \"the\" Lion\"}");
        ECDevice.chatReceiveListener.OnReceivedMessage(text);
        assertEquals("leo-sdk", last().getFromUserName());

        ECMessage voice = peerMessage(ECMessage.Type.VOICE, null);
        // A voice body whose file does not exist must still be received and named.
        voice.setBody(new ECVoiceMessageBody(new File(folder.getRoot(), "none.amr"), 0));
        ECDevice.chatReceiveListener.OnReceivedMessage(voice);
        assertEquals("leo-sdk", last().getFromUserName());

        ECMessage image = peerMessage(ECMessage.Type.IMAGE, null);
        ECImageMessageBody body = new ECImageMessageBody();
        body.setRemoteUrl("http://127.0.0.1/leo.jpg");
        image.setBody(body);
        ECDevice.chatReceiveListener.OnReceivedMessage(image);
        assertEquals(Message.MSG_TYPE_PHOTO, last().getType());
        assertEquals("http://127.0.0.1/leo.jpg", last().getContent());
        ListView list = (ListView) chat.get().findViewById(R.id.chat_listview);
        // The list's adapter must show every row of datas.
        assertEquals(ChatActivity.datas.size(), list.getAdapter().getCount());
    }

    @Test
    public void messageBeforeAnyChatScreenIsKeptForIt() throws Exception {
        Field adapter = ChatActivity.class.getDeclaredField("adapter");
        adapter.setAccessible(true);
        // Clearing the static adapter reproduces a message arriving before any chat screen has
        // been opened; it must still be stored in datas.
        adapter.set(null, null); // as after login, before the chat screen is first opened
        ECMessage text = peerMessage(ECMessage.Type.TXT, null);
        text.setBody(new ECTextMessageBody("early"));
        ECDevice.chatReceiveListener.OnReceivedMessage(text);
        assertEquals("early", last().getContent());
    }

    @Test
    public void backClosesThePanelFirstATouchHidesItQuitClosesAndLeavingQuitsTheGroup() {
        click(R.id.toolbox_btn_emoji);
        // With the panel open, back is consumed: it returns true, closes the panel and leaves the
        // activity running.
        assertTrue(chat.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(box.isShow());
        assertFalse(chat.get().isFinishing());

        click(R.id.toolbox_btn_emoji);
        long now = SystemClock.uptimeMillis();
        chat.get().findViewById(R.id.chat_listview).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertFalse(box.isShow());

        click(R.id.quitChat);
        assertTrue(chat.get().isFinishing());
        // Destroying the chat removes the user from the group.
        chat.pause().stop().destroy();
        assertFalse(ECDevice.getECGroupManager().members.get(GROUP).contains(TELE));
    }

    /**
     * Each click toggles recording, first starting it and then stopping it.
     */
    private void voiceKey() {
        chat.get().findViewById(R.id.toolbox_image_voice).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recordsAndSendsAVoiceMessageOfASecondOrMore() throws Exception {
        click(R.id.toolbox_btn_voice);
        voiceKey();
        // Real time must pass because the recorder thread writes one silent frame per 20 ms of
        // wall clock and posts an amplitude each loop.
        Thread.sleep(1200);
        // Idling runs the posted amplitude callbacks; the recorder reports 0, so the popup's level
        // text ends in 0.
        shadowOf(Looper.getMainLooper()).idle();
        TextView level = (TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("正在录音 音量 0", level.getText().toString());

        voiceKey();
        assertEquals(Message.MSG_TYPE_VOICE, last().getType());
        assertTrue(last().getmVoiceRecodeTime() >= 1);
        // The sent body's remote URL equals the recorded file path; sendMessage copies the local
        // URL into the remote URL for file bodies.
        assertEquals(ChatActivity.filenameTemp, ((ECVoiceMessageBody) last().getEcMessage().getBody()).getRemoteUrl());

        // A recording of over a second made while not a member must not add a row.
        ECDevice.getECGroupManager().members.get(GROUP).remove(TELE);
        int rows = ChatActivity.datas.size();
        voiceKey();
        Thread.sleep(1200);
        voiceKey();
        assertEquals(rows, ChatActivity.datas.size());
    }

    @Test
    public void voiceUnderASecondIsNotSent() throws Exception {
        click(R.id.toolbox_btn_voice);
        int sent = ECDevice.getECChatManager().sent.size();
        voiceKey();
        Thread.sleep(200);
        voiceKey();
        // 200 ms is under the one-second minimum, so a toast is shown and the manager's sent list
        // stays the same size.
        assertEquals("录音时间太短", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, ECDevice.getECChatManager().sent.size());
        // The file length staying the same after another 100 ms shows the recorder thread has
        // stopped writing; halt() joins it before returning.
        long recorded = new File(ChatActivity.filenameTemp).length();
        Thread.sleep(100);
        assertEquals(recorded, new File(ChatActivity.filenameTemp).length());
    }

    /** A peer's voice message, fetched to a local file: 50 frames of 12.2 kbit/s and 100 without data, 3 seconds. */
    private void receiveVoice() throws Exception {
        File amr = folder.newFile("peer.amr");
        try (FileOutputStream out = new FileOutputStream(amr)) {
            // The file is 6 header bytes, then 50 frames of 32 bytes (0x3C plus 31 bytes), then
            // 100 single-byte 0x7C frames: 6 + 1600 + 100 = 1706 bytes.
            out.write("#!AMR\n".getBytes());
            for (int i = 0; i < 150; i++) {
                out.write(i < 50 ? 0x3C : 0x7C);
                out.write(new byte[i < 50 ? 31 : 0]);
            }
        }
        // The duration passed is 0, so any length shown must come from reading the file.
        ECVoiceMessageBody body = new ECVoiceMessageBody(amr, 0);
        body.setRemoteUrl("http://localhost/peer.amr");
        ECMessage voice = peerMessage(ECMessage.Type.VOICE, "{\"imageUrl\":\"leo.png\",\"nickname\":\"Leo\"}");
        voice.setBody(body);
        ECDevice.chatReceiveListener.OnReceivedMessage(voice);
    }

    @Test
    public void incomingVoiceTakesItsLengthFromTheFile() throws Exception {
        receiveVoice();
        assertEquals(Message.MSG_TYPE_VOICE, last().getType());
        // 150 frames of 20 ms each give 3000 ms, read as 3 seconds.
        assertEquals(3, last().getmVoiceRecodeTime());
    }

    @Test
    public void clickOnAVoiceRowPlaysItsRemoteUrl() throws Exception {
        receiveVoice();
        DataSource remote = DataSource.toDataSource("http://localhost/peer.amr");
        // Registering 3000 ms of media for the remote URL lets the shadow player accept that data
        // source.
        ShadowMediaPlayer.addMediaInfo(remote, new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        // The create listener captures the shadow of whatever player the row's click creates.
        ShadowMediaPlayer.setCreateListener((MediaPlayer mp, ShadowMediaPlayer shadow) -> player[0] = shadow);
        ListView list = (ListView) chat.get().findViewById(R.id.chat_listview);
        // getView builds the last row directly, so the click reaches its content view without
        // laying out the list.
        list.getAdapter().getView(ChatActivity.datas.size() - 1, null, list).findViewById(R.id.chat_item_content_text).performClick();
        assertEquals(remote, player[0].getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
    }
}
