/*
 * Runs a chat screen on top of the KJFrame activity base and the EC instant-messaging SDK.
 * setRootView reads nickname, avatar and phone extras from the launching intent and starts a
 * background looper for voice recording. initWidget then wires the input keyboard and builds the
 * list adapter over the shared static datas list. Outgoing text, face, photo and voice entries are
 * appended to datas and the adapter refreshed; text and voice also go out through the SDK chat
 * manager. Incoming messages reach datas through the static listener that initChatReceiveListener
 * registers, and onDestroy quits the recording looper and leaves the hard-coded group.
 */
package org.kymjs.chat;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.OnChatReceiveListener;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.kymjs.chat.adapter.ChatAdapter;
import org.kymjs.chat.bean.Emojicon;
import org.kymjs.chat.bean.Faceicon;
import org.kymjs.chat.bean.Message;
import org.kymjs.chat.emoji.DisplayRules;
import org.kymjs.chat.widget.KJChatKeyboard;
import org.kymjs.chat.widget.MediaManager;
import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.FileUtils;
import org.kymjs.kjframe.utils.KJLoger;

public class ChatActivity extends KJActivity {

	/**
	 * Folder that holds the single outgoing recording file chatting.mp3; sendVoiceMessage,
	 * selectedFunction case 6 and getVoicePathName all build their paths from it.
	 */
	public static final String IMESSAGE_VOICE = "/sdcard/mamaTree/voice";
	/**
	 * Request code for both album choosers in goToAlbum, matched again in onActivityResult.
	 */
	public static final int REQUEST_CODE_GETIMAGE_BYSDCARD = 1;
	public static final String filenameTemp = "/sdcard/mamaTree/voice/chatting.mp3";
	private KJChatKeyboard box;
	private Handler handler = new Handler();
	int i = 5;

	private static String remoteUrl;
	private RelativeLayout quitChat;
	private String appendName = "mamatree";
	/**
	 * datas and adapter are static so the static receive listener can append to the same list the
	 * open screen shows. Until initListView runs, adapter is null and messages are only kept in
	 * datas.
	 */
	static List<Message> datas = new ArrayList<Message>();
	private static ChatAdapter adapter;
	private String imageUrl;
	private String telephone;
	private String nickname;
	/**
	 * Looper of the background recording thread; mVoiceHandler posts recording starts onto it and
	 * onDestroy quits it.
	 */
	private Looper mChattingLooper;
	private Handler mVoiceHandler;
/*
聊天信息界面
 */
	private ListView mRealListView;
	private String persistentRoot;
	private String tempRoot;
	private boolean mCustomerService = false;
	/**
	 * Set by sendVoiceMessage, so selectedFunction case 6 relies on a prior case 5 having stored
	 * it before it stops the recording.
	 */
	private ECChatManager manager = null;
	/**
	 * Voice message built in sendVoiceMessage, recorded into by the SDK and sent once the
	 * recording stops.
	 */
	private ECMessage messageVoice = null;
	/**
	 * Clip length measured from the recorded file in case 6 and copied onto the sent voice entry.
	 */
	private int mVoiceRecodeTime = 0;

	@Override
	public void setRootView() {
		Intent intent = getIntent();
		telephone = intent.getStringExtra("tele");
		nickname = intent.getStringExtra("nickname");
		imageUrl = intent.getStringExtra("imageUrl");
		HandlerThread mChattingThread = new HandlerThread(
				"ChattingVoiceRecord",
				Process.THREAD_PRIORITY_BACKGROUND);
		mChattingThread.start();
		mChattingLooper = mChattingThread.getLooper();
		mVoiceHandler = new Handler(mChattingLooper);
		// Window features must be requested before any content is set, so this call has to stay
		// ahead of setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chat);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		box = (KJChatKeyboard) findViewById(R.id.chat_msg_input_box);
		// The list must be looked up before initMessageInputToolBox, which attaches the touch
		// listener to it.
		mRealListView = (ListView) findViewById(R.id.chat_listview);
		mRealListView.setSelector(android.R.color.transparent);
		quitChat = (RelativeLayout) findViewById(R.id.quitChat);

		initMessageInputToolBox();
		initListView();

	}
	/**
	 * 消息输入工具栏
	 */
	private void initMessageInputToolBox() {
		quitChat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// All keyboard callbacks meet here: send and selectedFace append entries directly, the
		// emoji callbacks edit the text box, and selectedFunction handles album (0), start
		// recording (5) and stop-and-send (6).
		box.setOnOperationListener(new OnOperationListener() {
			@Override
            public void send(String content) {
				// Null or empty input returns before any entry is added or sent.
				if (content == null || content.equals("")
						|| content.length() == 0) {
					return;
				}
				//模拟数据

				Message message = new Message(Message.MSG_TYPE_TEXT,
						Message.MSG_STATE_SENDING, "Tom",imageUrl
						, "Jerry", "" , content, true, true, new Date());
				// Appended before sending, so sendMessageText can take it as the last entry.
				datas.add(message);
				// adapter is set by initListView during initWidget, before the keyboard can fire
				// this callback.
				adapter.refresh(datas);
				sendMessageText(telephone,content,nickname,imageUrl);
			}

			@Override
            public void selectedFace(Faceicon content) {
				// Faces are only shown locally as already sent; nothing is passed to the SDK.
				Message message = new Message(Message.MSG_TYPE_FACE,
						Message.MSG_STATE_SUCCESS, "Tom" , imageUrl,
						"Jerry", "", content.getPath() , true, true,
						new Date());
				datas.add(message);
				adapter.refresh(datas);
			}

			@Override
			public void selectedEmoji(Emojicon emoji) {
				box.getEditTextBox().append(emoji.getValue());
			}

			@Override
			public void selectedBackSpace(Emojicon back) {
				DisplayRules.backspace(box.getEditTextBox());
			}

			@Override
			public void selectedFunction(int index) {
				switch (index) {
				case 0:
					goToAlbum();
					break;
				// Shows the recording dialog, then sendVoiceMessage prepares the file and message
				// and posts the recording start to the background thread.
				case 5:
					box.showDialog();
					sendVoiceMessage();
					break;
				case 6:
					box.dismissPopuWindow();
					File file = new File(IMESSAGE_VOICE+"/chatting.mp3");
					mVoiceRecodeTime = UrlUtils.calculateVoiceTime(file.getAbsolutePath());
					// The measured length is multiplied by 1000 before the comparison with
					// MIN_TIME (1000). A length of 0 is rejected and 1 passes.
					if(mVoiceRecodeTime*1000<MIN_TIME){
						// A too-short clip is still stopped, with an empty completion callback, so
						// nothing is sent in this branch.
						manager.stopVoiceRecording(new ECChatManager.OnStopVoiceRecordingListener() {
							@Override
							public void onRecordingComplete() {
							}
						});
						// deleteOnExit only registers the file for removal when the VM ends, so it
						// stays on disk for now and the next recording reuses the same path.
						file.deleteOnExit();
						Toast.makeText(ChatActivity.this,"录音时间太短",Toast.LENGTH_SHORT).show();
						return;
					}
					// The send is chained inside the stop callback, so it begins only after
					// recording has completed.
					manager.stopVoiceRecording(new ECChatManager.OnStopVoiceRecordingListener() {
						@Override
						public void onRecordingComplete() {
							manager.sendMessage(messageVoice, new ECChatManager.OnSendMessageListener() {
								@Override
								public void onSendMessageComplete(ECError ecError, ECMessage ecMessage) {
									// An entry is added only for error code 200; for any other
									// code the clip leaves no trace in the list.
									if(messageVoice!=null && ecError.errorCode == 200){
										File file = new File(IMESSAGE_VOICE+"/chatting.mp3");
										Message message = new Message(Message.MSG_TYPE_VOICE,
												Message.MSG_STATE_SUCCESS, "Tom",
												imageUrl, "Jerry", "",file.getAbsolutePath(), true, true,
												new Date());
										// The SDK message is kept on the entry so onVoiceClick can
										// later play its remote URL.
										message.setmVoiceRecodeTime(mVoiceRecodeTime);
										message.setEcMessage(ecMessage);
										datas.add(message);
										adapter.refresh(datas);
										file.deleteOnExit();
									}

								}

								@Override
								public void onProgress(String msgId, int totalByte, int progressByte) {

								}
							});
						}
					});
					break;
				}
			}
		});

		List<String> faceCategory = new ArrayList<String>();
		File faceList = new File("");
		if (faceList.isDirectory()) {
			File[] faceFolderArray = faceList.listFiles();
			for (File folder : faceFolderArray) {
				if (!folder.isHidden()) {
					faceCategory.add(folder.getAbsolutePath());
				}
			}
		}
		// If the scanned path is not a directory, the keyboard receives an empty category list.
		box.setFaceData(faceCategory);

		mRealListView.setOnTouchListener(getOnTouchListener());
	}

	/**
	 * 初始化聊天列表
	 */
	private void initListView() {
		// The adapter wraps the same static datas list, so entries the receive listener appended
		// before this screen opened appear at once.
		adapter = new ChatAdapter(this, datas, getOnChatItemClickListener());
		mRealListView.setAdapter(adapter);
	}

	/**
	 * Copies an entry into a new success-state Message that passes false as the first of the two
	 * boolean flags, carries over the SDK message and voice length, and appends it to datas. The
	 * copy is stamped with the current time, so the date passed in on message is not kept.
	 */
	private static void createReplyMsg(Message message) {
		Message replyMsg = new Message(message.getType(),
				Message.MSG_STATE_SUCCESS, message.getFromUserName(),
				message.getFromUserAvatar(), message.getToUserName(),
				message.getToUserAvatar(), message.getContent(), false, true,
				new Date());
		replyMsg.setEcMessage(message.getEcMessage());
		replyMsg.setmVoiceRecodeTime(message.getmVoiceRecodeTime());
		datas.add(replyMsg);
		// While no initListView has run yet, only datas grows and no refresh is attempted.
		if (adapter != null) {
			adapter.refresh(datas);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes the keyboard's open panel and consumes the key; only with no panel
		// shown does it reach the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && box.isShow()) {
			box.hideLayout();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 打开相册，最后将图片路径返回给Message
	 */
	private void goToAlbum() {
		// Below KitKat a GET_CONTENT chooser is used, from KitKat on a PICK on the external image
		// store; both share one request code so onActivityResult treats them alike.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			Intent getAlbum = new Intent();
			getAlbum.setAction(Intent.ACTION_GET_CONTENT);
			getAlbum.setType("image/*");
			startActivityForResult(
					Intent.createChooser(getAlbum,
							"选择图片"),
					REQUEST_CODE_GETIMAGE_BYSDCARD);
		} else {
			Intent intent = new Intent(
					Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			// 设置文件类型
			intent.setType("image/*");
			startActivityForResult(
					Intent.createChooser(intent,
							"选择图片"),
					REQUEST_CODE_GETIMAGE_BYSDCARD);
		}
	}

	/**
	 * 如果是从相册返回的请求，那么相片的路径存在data中
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("","hhhhhhhhhhhh"+resultCode);
		// A cancelled pick or any other request code adds nothing.
		if (resultCode == RESULT_OK
				&& requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD) {
			Uri uriData = data.getData();
			String imagePath;
			// A result without a URI is ignored; otherwise the URI is turned into a file path and
			// shown as a sent photo entry, without any SDK send.
			if (uriData != null) {
				File file = FileUtils.uri2File(aty, uriData);
				imagePath = file.getAbsolutePath();
				Message imageMessage = new Message(Message.MSG_TYPE_PHOTO,
						Message.MSG_STATE_SUCCESS, "Tom", imageUrl,
						"Jerry", "", imagePath, true, true, new Date());
				datas.add(imageMessage);
				adapter.refresh(datas);
			}
		}
	}

	/**
	 * MessageList touch listener
	 */
	private View.OnTouchListener getOnTouchListener() {
		return new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				box.hideLayout();
				box.hideKeyboard(aty);
				// Returning false leaves the event to the list, so scrolling and item clicks keep
				// working.
				return false;
			}
		};
	}

	/**
	 * 消息的点击事件回调
	 */
	private OnChatItemClickListener getOnChatItemClickListener() {
		return new OnChatItemClickListener() {

			@Override
			public void onPhotoClick(int position) {
				// position indexes datas directly, since the adapter wraps that same list.
				KJLoger.debug(datas.get(position).getContent() + "点击图片的");
				ViewInject.toast(aty, datas.get(position).getContent() + "点击图片的");
			}

			@Override
			public void onFaceClick(int position) {
			}

			@Override
			public void onTextClick(int position) {
			}

			@Override
			public void onVoiceClick(int position) {
				// Every voice entry built here, sent or received, gets setEcMessage, which this
				// cast to a voice body depends on.
				final ECVoiceMessageBody ecVoiceMessageBody = (ECVoiceMessageBody)datas.get(position).getEcMessage().getBody();
				Log.e("mxmf1",ecVoiceMessageBody.getRemoteUrl()+"播放完毕");
				// Playback uses the remote URL of the SDK message, not the local recording file.
				MediaManager.playSound(ecVoiceMessageBody.getRemoteUrl(),  new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						Log.e("mxmf1",ecVoiceMessageBody.getRemoteUrl()+"播放完毕");
					}
				});
			}
		};
	}


	/**
	 * Sends the text to a fixed recipient and session id, then sets the state of the entry that
	 * send appended just before this call.
	 */
	private void sendMessageText(String telephone,   String string,  String nickname,
			String headPath) {
		Log.i("","hahahahaaha"+string);
		// The entry is captured before the asynchronous send, so the callback updates this one
		// even if more entries are appended meanwhile.
		final Message sending = datas.get(datas.size()-1);
		try {
			ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
			msg.setNickName(nickname);
			msg.setMsgTime(System.currentTimeMillis());
			// 设置消息接收者
			msg.setTo("gg8018969012");
			msg.setSessionId("gg8018969012");
			// 设置消息扩展数据（用户自定义）
			msg.setUserData(new JSONObject().put("imageUrl", headPath).put("nickname", nickname).toString());
			// 设置消息消息发送方向
			msg.setDirection(ECMessage.Direction.SEND);

			// 创建一个文本消息体，并添加到消息对象中
			ECTextMessageBody msgBody = new ECTextMessageBody(string);
			msg.setBody(msgBody);
			// This local manager shadows the field, which keeps whatever sendVoiceMessage stored.
			ECChatManager manager = ECDevice.getECChatManager();
			manager.sendMessage(msg, new ECChatManager.OnSendMessageListener() {
				@Override
				public void onSendMessageComplete(ECError error, ECMessage message) {
					// 200 marks this text as sent, any other code as failed.
					sending.setState(error.errorCode == 200 ? Message.MSG_STATE_SUCCESS : Message.MSG_STATE_FAIL);
					adapter.refresh(datas);

				}
				@Override
				public void onProgress(String msgId, int totalByte, int progressByte) {
				}
			});
		} catch (Exception e) {
			Log.e("ECSDK_Demo", "send message fail , e=" + e.getMessage());
			// On an exception the text is marked failed.
			sending.setState(Message.MSG_STATE_FAIL);
			adapter.refresh(datas);
		}
	}
	/**
	 * Prepares one recording: ensures the folder and chatting.mp3 exist, builds messageVoice over
	 * that file, stores the chat manager in manager and posts startVoiceRecording to the recording
	 * thread. Exceptions while building are logged and swallowed.
	 */
	public void sendVoiceMessage() {
		//创建文件夹
		File f = new File(IMESSAGE_VOICE);
		if (!f.exists()) {
			try {
				// 按照指定的路径创建文件夹
				f.mkdirs();
			} catch (Exception e) {
			}
		}
		File create = new File(IMESSAGE_VOICE + "/chatting.mp3");
		if (!create.exists()) {
			try {
				// 在指定的文件夹中创建文件
				create.createNewFile();
			} catch (Exception e) {
				Log.e("mxmf", "=============   Exception");
			}
		}
		try {
			messageVoice = ECMessage.createECMessage(ECMessage.Type.VOICE);
			messageVoice.setTo("gg8018969012");
			messageVoice.setUserData(new JSONObject().put("imageUrl", imageUrl).put("nickname", nickname).toString());
			messageVoice.setSessionId("gg8018969012");

			File file = new File(IMESSAGE_VOICE+"/chatting.mp3");
			// 语音文件时长
			int duration = 0;
			// 语音消息体
			ECVoiceMessageBody messageBody = new ECVoiceMessageBody(file, duration);
			// 设置语音消息体
			messageVoice.setBody(messageBody);
			messageVoice.setDirection(ECMessage.Direction.SEND);
			manager = ECDevice.getECChatManager();
			// 在录音线程中开始录音
			mVoiceHandler.post(new Runnable() {
				@Override
				public void run() {
					manager.startVoiceRecording(messageVoice, new ECChatManager.OnRecordTimeoutListener() {
						@Override
						public void onRecordingTimeOut(long duration) {

						}

						@Override
						public void onRecordingAmplitude(double amplitude) {
							// Each amplitude report is forwarded to the keyboard's recording
							// dialog.
							box.displayAmplitude(amplitude);
						}
					});


				}
			});
		} catch (Exception e) {
			Log.e("mxmf","请检查录音权限是否被禁止");
			e.printStackTrace();
		}

	}



	/**
	 * Registers a receive listener with ECDevice; being static, it needs no open screen and writes
	 * into the static datas. Only OnReceivedMessage adds entries; the other callbacks log, and
	 * onGetOfflineMessage returns 0.
	 */
	public static void initChatReceiveListener() {
		ECDevice.setOnChatReceiveListener(new OnChatReceiveListener() {
			/*
			收到的消息监听接口
			 */
			@Override
			public void OnReceivedMessage(ECMessage msg) {
				Log.e("mxmf1","========回调============");

				Gson gson = new Gson();
					// userinfo is null when the message has no user data or it is not JSON. The
					// text and voice branches then fall back to the SDK nickname and empty avatars.
					Userinfo userinfo = null;
					try {
						userinfo = gson.fromJson(msg.getUserData(), Userinfo.class);
					} catch (JsonSyntaxException e) {
						Log.e("mxmf1", "user data is not JSON: " + msg.getUserData());
					}

				// 处理文本消息
				if (msg.getType() == ECMessage.Type.TXT) {
					ECTextMessageBody msgBody = (ECTextMessageBody) msg.getBody();
					if(userinfo==null){
						Message textMsg = new Message(Message.MSG_TYPE_TEXT, Message.MSG_STATE_SUCCESS, msg.getNickName(),"",
								"","", msgBody.getMessage(), true, true, new Date(msg.getMsgTime()));
						createReplyMsg(textMsg);
					}else{
						// With user data, its nickname fills the sender name and its avatar fills
						// both avatar slots.
						Message textMsg = new Message(Message.MSG_TYPE_TEXT, Message.MSG_STATE_SUCCESS, userinfo.getNickname(),userinfo.getImageUrl(),
								"",userinfo.getImageUrl(), msgBody.getMessage(), true, true, new Date(msg.getMsgTime()));
						createReplyMsg(textMsg);
						Log.i("","/////////"+msg.getUserData()+"/////"+msg.getNickName());
					}


				} else if (msg.getType() == ECMessage.Type.IMAGE) {
					Log.e("mxmf","==============IMAGE");
					// Images ignore user data: the SDK nickname is used, both avatars are empty
					// and the remote URL becomes the content.
					ECImageMessageBody ecImageMessageBody = (ECImageMessageBody)msg.getBody();
					Message imageMsg = new Message(Message.MSG_TYPE_PHOTO, Message.MSG_STATE_SUCCESS, msg.getNickName(),"",
							"","", ecImageMessageBody.getRemoteUrl(), true, true, new Date(msg.getMsgTime()));
					createReplyMsg(imageMsg);
				}else if(msg.getType() ==ECMessage.Type.VOICE){
					final ECVoiceMessageBody voiceMsgBody = (ECVoiceMessageBody) msg.getBody();
					String avatar = userinfo == null ? "" : userinfo.getImageUrl();
					Message voiceMsg = new Message(Message.MSG_TYPE_VOICE, Message.MSG_STATE_SUCCESS, userinfo == null ? msg.getNickName() : userinfo.getNickname(),avatar,
							"",avatar, voiceMsgBody.getRemoteUrl(), true, true, new Date(msg.getMsgTime()));
					File file = new File(voiceMsgBody.getLocalUrl());
					try {
						// The duration is read from the local copy that the SDK fetched. If reading
						// fails, the message keeps its default duration.
						int mVoiceRecodeTime = UrlUtils.getAmrDuration(file);

						Log.e("mxmf",mVoiceRecodeTime+"=====voiceMsgBody.getDuration()===========");
						voiceMsg.setmVoiceRecodeTime(mVoiceRecodeTime);
					} catch (Exception e) {
						e.fillInStackTrace();
					}
					// Keeps the SDK message so onVoiceClick can play its remote URL.
					voiceMsg.setEcMessage(msg);
					createReplyMsg(voiceMsg);
				}
			}
			@Override
			public void onOfflineMessageCount(int count) {
				Log.i("","onOfflineMessageCount");
			}

			@Override
			public void onReceiveDeskMessage(ECMessage ecMessage) {
				Log.i("","onReceiveDeskMessage");
			}

			@Override
			public void onSoftVersion(String version, int mode) {
				Log.i("","onSoftVersion");
			}

			@Override
			public int onGetOfflineMessage() {
				return 0;
			}

			@Override
			public void onReceiveOfflineMessage(List<ECMessage> list) {
				Log.i("","onReceiveOfflineMessage");
			}

			@Override
			public void onReceiveOfflineMessageCompletion() {
				Log.i("","onReceiveOfflineMessageCompletion");
			}

			@Override
			public void onServicePersonVersion(int version) {
				Log.i("","onServicePersonVersion");
			}

			@Override
			public void onReceiveMessageNotify(ECMessageNotify ecMessageNotify) {
				Log.i("","onReceiveMessageNotify");
			}

			@Override
			public void OnReceiveGroupNoticeMessage(ECGroupNoticeMessage ecGroupNoticeMessage) {
				Log.i("","OnReceiveGroupNoticeMessage");
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Quitting the looper ends the recording thread; a recording start that was posted but has
		// not run yet is dropped.
		mChattingLooper.quit();
		String groupId = "gg8018969012";
		ECGroupManager groupManager = ECDevice.getECGroupManager();
		// Leaving the group is asynchronous, and a failure is only logged.
		groupManager.quitGroup(groupId, new ECGroupManager.OnQuitGroupListener() {
			@Override
			public void onQuitGroupComplete(ECError error, String groupId) {
				//退群回调
				if(error.errorCode != 200){
					Log.e("ECSDK_Demo","quit group fail , errorCode=" + error.errorCode);
				}
			}
		});
	}

	/**
	 * Returns null when external storage is not mounted.
	 */
	public static String getExternalStorePath() {
		//返回外部存储路径
		return isExistExternalStore() ? Environment.getExternalStorageDirectory().getAbsolutePath():null;
	}
	public static boolean isExistExternalStore() {
		//判断外部存储空间是否可用
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Returns the voice folder, creating it if needed; null when storage is not mounted or the
	 * folder cannot be made.
	 */
	public static File getVoicePathName(){
		File mPathName = null;
		if (!isExistExternalStore()){
			return mPathName;
		}
		mPathName = new File(IMESSAGE_VOICE);

		if (!mPathName.exists()) {
			if (!mPathName.mkdirs())
				return null;

		}
		return mPathName;
	}

	/**
	 * Creation errors in both steps are swallowed, so this method does not report a failed mkdirs.
	 */
	public void CreateText() throws IOException {
		File f = new File(IMESSAGE_VOICE);
		if (!f.exists()) {
			try {
				// 按照指定的路径创建文件夹
				f.mkdirs();
			} catch (Exception e) {
			}
		}
		File create = new File(IMESSAGE_VOICE);
		if (!create.exists()) {
			try {
				create.createNewFile();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Scrolls the list to its last row; the passed message is not read.
	 */
	public void notifyIMessageListView(ECMessage message) {
		mRealListView.setSelection(mRealListView.getCount() - 1);
	}

	/**
	 * Compared in case 6 against the measured clip length times 1000.
	 */
	private static final int MIN_TIME = 1000;
	/**
	 * Passed to ChatAdapter; each method receives a row position that the implementation here uses
	 * as an index into datas.
	 */
	public interface OnChatItemClickListener {

		public void onTextClick(int position);

		public void onPhotoClick(int position);

		public void onVoiceClick(int position);

		public void onFaceClick(int position);
	}

	/**
	 * Gson target for the message user data; its fields nickname and imageUrl match the keys
	 * written in sendMessageText and sendVoiceMessage.
	 */
	public class Userinfo{
		public String nickname;

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public String imageUrl;

		public String getNickname() {
			return nickname;
		}

		public String getImageUrl() {
			return imageUrl;
		}
		public Userinfo(String nickname,String imageUrl){
			this.nickname = nickname;
			this.imageUrl = imageUrl;
		}
		public Userinfo(){
		}
	}
}
