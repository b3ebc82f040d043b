/*
 * Builds the chat input bar from a layout and fills its emoji page with one button for each fixed
 * emoji, plus a backspace key. Taps on the send, panel and album buttons come to onClick, which
 * either reports to the listener or opens one panel through showPage. The listener must be set
 * before any key is tapped, because the send, emoji, sticker and album paths call it without a
 * null check. The voice panel is a fragment that is added on first use. showDialog,
 * displayAmplitude and dismissPopuWindow manage a recording popup for callers.
 */
package org.kymjs.chat.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import org.kymjs.chat.OnOperationListener;
import org.kymjs.chat.R;
import org.kymjs.chat.VoicePageFragment;
import org.kymjs.chat.bean.Emojicon;
import org.kymjs.chat.bean.Faceicon;

/**
 * 聊天键盘：输入框和发送，下方面板依次为表情、贴图、功能（相册）和语音
 */
public class KJChatKeyboard extends LinearLayout implements View.OnClickListener {
    private static final String[] EMOJI = {"😀", "😂", "😍", "👍", "🌹"};
    private static final String BACKSPACE = "⌫";

    private final EditText mEtMsg;
    private final ViewGroup mLayout;
    private final LinearLayout mEmojiPage;
    private final LinearLayout mFacePage;
    /**
     * Created together with the keyboard but attached to the activity only on the first voice tap;
     * it is given the same listener.
     */
    private final VoicePageFragment mVoicePage = new VoicePageFragment();
    private OnOperationListener listener;
    private PopupWindow mPopupWindow;
    private TextView mLevel;

    /**
     * The loop expects each listed id to be in chat_tool_box; a missing one makes findViewById
     * return null before the listener can be set.
     */
    public KJChatKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.chat_tool_box, this);
        mEtMsg = (EditText) findViewById(R.id.toolbox_et_message);
        mLayout = (ViewGroup) findViewById(R.id.toolbox_layout_face);
        mEmojiPage = (LinearLayout) findViewById(R.id.toolbox_emoji);
        mFacePage = (LinearLayout) findViewById(R.id.toolbox_faces);
        for (int id : new int[]{R.id.toolbox_btn_send, R.id.toolbox_btn_emoji, R.id.toolbox_btn_face,
                R.id.toolbox_btn_more, R.id.toolbox_btn_voice, R.id.toolbox_album}) {
            findViewById(id).setOnClickListener(this);
        }
        for (String value : EMOJI) {
            addEmoji(value);
        }
        // Backspace is added after the loop, so it is always the last button on the emoji page.
        addEmoji(BACKSPACE);
    }

    private void addEmoji(String value) {
        final Emojicon emoji = new Emojicon(value);
        Button key = new Button(getContext());
        key.setText(value);
        key.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key's text decides the callback: the backspace key goes to selectedBackSpace
                // and every other key to selectedEmoji.
                if (BACKSPACE.equals(emoji.getValue())) {
                    listener.selectedBackSpace(emoji);
                } else {
                    listener.selectedEmoji(emoji);
                }
            }
        });
        mEmojiPage.addView(key);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.toolbox_btn_send) {
            listener.send(mEtMsg.getText().toString());
            // The box is cleared right after its text is handed over, and the listener receives
            // the text even when it is blank.
            mEtMsg.setText("");
        } else if (id == R.id.toolbox_btn_emoji) {
            showPage(mEmojiPage);
        } else if (id == R.id.toolbox_btn_face) {
            showPage(mFacePage);
        } else if (id == R.id.toolbox_btn_more) {
            showPage(findViewById(R.id.toolbox_functions));
        } else if (id == R.id.toolbox_btn_voice) {
            // isAdded keeps repeated taps from adding the same fragment twice; the cast needs the
            // view's context to be a FragmentActivity.
            if (!mVoicePage.isAdded()) {
                ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction()
                        .add(R.id.toolbox_voice, mVoicePage).commit();
            }
            showPage(findViewById(R.id.toolbox_voice));
        } else if (id == R.id.toolbox_album) {
            listener.selectedFunction(0);
        }
    }

    /**
     * Hides the soft keyboard first so it does not cover the panel, then shows the container and
     * leaves visible only the child that is the given page; a page outside the container leaves
     * every child hidden.
     */
    private void showPage(View page) {
        hideKeyboard(getContext());
        mLayout.setVisibility(VISIBLE);
        for (int i = 0; i < mLayout.getChildCount(); i++) {
            View child = mLayout.getChildAt(i);
            child.setVisibility(child == page ? VISIBLE : GONE);
        }
    }

    /**
     * Hands the same listener to the voice page, so recording actions reach the same callbacks as
     * the keys.
     */
    public void setOnOperationListener(OnOperationListener listener) {
        this.listener = listener;
        mVoicePage.setOnOperationListener(listener);
    }

    /**
     * 贴图面板：各文件夹里的图片
     */
    public void setFaceData(List<String> faceFolders) {
        mFacePage.removeAllViews();
        for (String folder : faceFolders) {
            File[] files = new File(folder).listFiles();
            for (final File file : files == null ? new File[0] : files) {
                if (file.isFile() && !file.isHidden()) {
                    ImageView face = new ImageView(getContext());
                    face.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                    face.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.selectedFace(new Faceicon(file.getAbsolutePath()));
                        }
                    });
                    mFacePage.addView(face, new LayoutParams(96, 96));
                }
            }
        }
    }

    public EditText getEditTextBox() {
        return mEtMsg;
    }

    /**
     * True while any panel is open; hideLayout closes all of them at once.
     */
    public boolean isShow() {
        return mLayout.getVisibility() == VISIBLE;
    }

    public void hideLayout() {
        mLayout.setVisibility(GONE);
    }

    /**
     * The edit box's window token names the window to hide the keyboard from; the context passed
     * in only supplies the input method service.
     */
    public void hideKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEtMsg.getWindowToken(), 0);
    }

    /**
     * 录音时的弹窗，显示音量
     */
    public void showDialog() {
        // Each call creates a new text view and popup and overwrites both fields, so
        // dismissPopuWindow closes only the latest popup.
        mLevel = new TextView(getContext());
        mLevel.setText("正在录音");
        mPopupWindow = new PopupWindow(mLevel, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mPopupWindow.showAtLocation(this, Gravity.CENTER, 0, 0);
    }

    /**
     * Does nothing until showDialog has run; the level is cast to int, so 42.9 shows as 42.
     */
    public void displayAmplitude(double amplitude) {
        if (mLevel != null) {
            mLevel.setText("正在录音 音量 " + (int) amplitude);
        }
    }

    /**
     * Does nothing if no popup was ever shown; after dismissal the field still holds the closed
     * popup.
     */
    public void dismissPopuWindow() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }
}
