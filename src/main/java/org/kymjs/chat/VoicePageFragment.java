/*
 * Shows the voice page of the chat keyboard: one image whose clicks alternate between starting and
 * stopping a recording. Each click forwards function index 5 or 6 to the listener given through
 * setOnOperationListener, which ChatActivity's selectedFunction handles.
 */
package org.kymjs.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.kymjs.kjframe.ui.SupportFragment;

public class VoicePageFragment extends SupportFragment {
    private OnOperationListener listener;

    private ImageView imageVoice;
    private boolean recording;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
           Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.chat_voice_fragment,
                null);
        return view;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        imageVoice = (ImageView) parentView.findViewById(R.id.toolbox_image_voice);
        imageVoice.setOnClickListener(this);
    }

    /**
     * 设置键盘监听事件
     * @param listener
     */
    public void setOnOperationListener(OnOperationListener listener) {
        this.listener = listener;
    }

    @Override
    protected void widgetClick(View v) {
        // A click on the voice image starts recording (5), the next stops and sends it (6).
        super.widgetClick(v);
        clickMenu(recording ? 6 : 5);
    }

    private void clickMenu(int index) {
        // recording is flipped before the listener runs; setOnOperationListener must be called
        // before the first click, since listener is used without a check.
        recording = index == 5;
        listener.selectedFunction(index);
    }
}
