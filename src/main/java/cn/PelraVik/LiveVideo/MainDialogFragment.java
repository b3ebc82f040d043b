/*
 * Draws the overlay above the live video. It inflates a layout, shows the anchor name passed in
 * through the constructor, and makes the close button finish whichever activity hosts the
 * fragment. Leaving the room is left to that activity's own teardown.
 */
package cn.PelraVik.LiveVideo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.ilivesdk.view.AVRootView;

import io.cordova.MotherTree.R;

/**
 * 直播画面上的浮层：主播名和退出直播的关闭按钮
 */
@SuppressLint("ValidFragment")
public class MainDialogFragment extends DialogFragment {
    private AVRootView avRootView;
    private Context context;
    private String isOpenRoom;
    private String userPic;
    private String identifier;
    private String anchorName;

    /**
     * With this constructor every field stays null, so the anchor name view is given null text;
     * Android uses the no-argument form when it rebuilds a fragment on its own.
     */
    public MainDialogFragment() {
        super();
    }

    public MainDialogFragment(AVRootView avRootView, Context context, String isOpenRoom, String userPic, String identifier, String anchorName) {
        this.avRootView = avRootView;
        this.context = context;
        this.isOpenRoom = isOpenRoom;
        this.userPic = userPic;
        this.identifier = identifier;
        this.anchorName = anchorName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is returned unattached (false), because the fragment manager adds what
        // onCreateView returns to the container itself.
        View view = inflater.inflate(R.layout.fragment_main_dialog, container, false);
        ((TextView) view.findViewById(R.id.anchor_name)).setText(anchorName);
        //关闭：结束AVVideoActivity，其onDestroy退出房间
        view.findViewById(R.id.close_live).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        return view;
    }
}
