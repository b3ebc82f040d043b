// Stand-in for the live video service SDK (not served by any registry): the view that the room's
// video is drawn in. No video is decoded here; it only holds the user views put into it.
package com.tencent.ilivesdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AVRootView extends FrameLayout {
    public AVRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clearUserView() {
        removeAllViews();
    }
}
