/*
 * Activity whose onCreate only calls the parent and sets no layout or content of its own.
 */
package io.cordova.MotherTree;

import android.app.Activity;
import android.os.Bundle;

public class BootActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
