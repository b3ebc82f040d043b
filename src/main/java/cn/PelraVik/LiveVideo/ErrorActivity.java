/*
 * Shows a screen holding only a text view that says entering the live room failed, with no layout
 * resource needed.
 */
package cn.PelraVik.LiveVideo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 进入直播间失败时打开的界面
 */
public class ErrorActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setText("进入直播间失败");
        setContentView(message);
    }
}
