/*
 * Feeds a list view from a list of Message objects, drawing every row from one reusable layout. A
 * row aligns right for sent and left for received messages. It shows either an image decoded from
 * the content path (photos and stickers) or text, and it toggles the sending and failure markers
 * from the message state. Taps on the visible content view reach the chat item listener together
 * with the row position.
 */
package org.kymjs.chat.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.kymjs.chat.ChatActivity;
import org.kymjs.chat.R;
import org.kymjs.chat.bean.Message;

/**
 * 聊天列表：图片、贴图、文字、语音，发出的靠右，收到的靠左
 */
public class ChatAdapter extends BaseAdapter {
    private final Context cxt;
    private List<Message> datas;
    private final ChatActivity.OnChatItemClickListener listener;

    public ChatAdapter(Context cxt, List<Message> datas, ChatActivity.OnChatItemClickListener listener) {
        this.cxt = cxt;
        this.datas = datas;
        this.listener = listener;
    }

    /**
     * Keeps the caller's list rather than a copy of it and redraws the rows, so later edits to
     * that list appear on the next redraw.
     */
    public void refresh(List<Message> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row, not the message.
        return position;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        // A recycled row still carries the previous message's visibility, text and listener, so
        // every branch below sets them again.
        if (v == null) {
            v = View.inflate(cxt, R.layout.chat_item, null);
        }
        final Message data = datas.get(position);
        ((LinearLayout) v).setGravity(data.getIsSend() ? Gravity.END : Gravity.START);
        ((TextView) v.findViewById(R.id.chat_item_name)).setText(data.getFromUserName());
        TextView text = (TextView) v.findViewById(R.id.chat_item_content_text);
        ImageView image = (ImageView) v.findViewById(R.id.chat_item_content_image);
        // Photo and sticker rows hold a file path in content; text and voice rows show text
        // instead.
        boolean picture = data.getType() == Message.MSG_TYPE_PHOTO || data.getType() == Message.MSG_TYPE_FACE;
        text.setVisibility(picture ? View.GONE : View.VISIBLE);
        image.setVisibility(picture ? View.VISIBLE : View.GONE);
        if (picture) {
            image.setImageBitmap(BitmapFactory.decodeFile(data.getContent()));
        } else {
            // A voice row shows its stored duration with a seconds mark, so 7 becomes 7"; other
            // text rows show the content itself.
            text.setText(data.getType() == Message.MSG_TYPE_VOICE ? data.getmVoiceRecodeTime() + "\"" : data.getContent());
        }
        v.findViewById(R.id.chat_item_progress).setVisibility(
                data.getState() == Message.MSG_STATE_SENDING ? View.VISIBLE : View.GONE);
        v.findViewById(R.id.chat_item_fail).setVisibility(
                data.getState() == Message.MSG_STATE_FAIL ? View.VISIBLE : View.GONE);
        (picture ? image : text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (data.getType()) {
                    case Message.MSG_TYPE_PHOTO:
                        listener.onPhotoClick(position);
                        break;
                    case Message.MSG_TYPE_FACE:
                        listener.onFaceClick(position);
                        break;
                    case Message.MSG_TYPE_TEXT:
                        listener.onTextClick(position);
                        break;
                    case Message.MSG_TYPE_VOICE:
                        listener.onVoiceClick(position);
                        break;
                }
            }
        });
        return v;
    }
}
