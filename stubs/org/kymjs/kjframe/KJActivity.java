// Stand-in for the KJFrame UI library (not served by any registry): the activity that ChatActivity
// extends. onCreate sets the root view, then the widgets.
package org.kymjs.kjframe;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public abstract class KJActivity extends FragmentActivity {
    /** This activity. */
    public Activity aty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        aty = this;
        setRootView();
        initWidget();
    }

    public abstract void setRootView();

    public void initWidget() {
    }
}
