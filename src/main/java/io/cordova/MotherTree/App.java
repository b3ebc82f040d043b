/*
 * Application subclass built on MultiDexApplication; its onCreate only defers to the parent.
 */
package io.cordova.MotherTree;

import android.support.multidex.MultiDexApplication;

public class App extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
