/*
 * Starts the app in the way the launcher would and checks what its first screen does: the web page
 * it loads, the runtime permissions it asks for and the toasts shown on denial. It also checks the
 * stored first-start flag, the WeChat answer screen and the boot screen. start is shared with the
 * other test classes, so they all begin from the same launched MainActivity.
 */
package io.cordova.MotherTree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.WebView;

import java.util.Arrays;

import org.apache.cordova.Page;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import com.tencent.mm.sdk.modelmsg.SendAuth;

import io.cordova.MotherTree.wxapi.WXEntryActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final int DENIED = PackageManager.PERMISSION_DENIED;
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;

    /** Starts the app as Android does: App, then the manifest's launcher activity. */
    public static MainActivity start() throws ClassNotFoundException {
        // The launcher activity is read from the manifest rather than named here, and the result
        // is cast to MainActivity, so the tests fail if another activity becomes the launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("io.cordova.MotherTree");
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return (MainActivity) Robolectric.buildActivity(launcher, launch).setup().get();
    }

    @Test
    public void startsLoadingTheLaunchPageAndAsksForPermissions() throws Exception {
        MainActivity activity = start();
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        String url = shadowOf((WebView) activity.findViewById(100)).getLastLoadedUrl();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Prints what was found, for reading in the test log.
        System.out.println("The app shows " + url + " and asks for " + Arrays.toString(asked.requestedPermissions));
        assertEquals("file:///android_asset/www/index.html", url);
        // Camera and microphone must be the first two permissions asked for, since the tests below
        // give grants in that order; location may come anywhere.
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        assertEquals(Manifest.permission.RECORD_AUDIO, asked.requestedPermissions[1]);
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
    }

    @Test
    public void asksOnlyForPermissionsNotYetGranted() throws Exception {
        // With camera already granted before start, the request must leave it out.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        String[] asked = shadowOf(start()).getLastRequestedPermission().requestedPermissions;
        assertFalse(Arrays.asList(asked).contains(Manifest.permission.CAMERA));
    }

    @Test
    public void deniedCameraOrMicrophoneShowsItsToast() throws Exception {
        MainActivity activity = start();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // Grants pair with the asked array by index: a denied first entry toasts the camera
        // failure and a denied second entry the microphone failure.
        activity.onRequestPermissionsResult(0, asked, new int[]{DENIED, GRANTED, GRANTED});
        assertEquals("相机权限获取失败", ShadowToast.getTextOfLatestToast());
        activity.onRequestPermissionsResult(0, asked, new int[]{GRANTED, DENIED, GRANTED});
        assertEquals("录音权限获取失败", ShadowToast.getTextOfLatestToast());
        activity.onRequestPermissionsResult(0, asked, new int[]{DENIED, DENIED, GRANTED});
        // The toast count covers all three results, one for each denied permission: 1 + 1 + 2 = 4.
        assertEquals(4, ShadowToast.shownToastCount());
    }

    @Test
    public void modifyFirstEntryStoresThatTheFirstStartHasPassed() throws Exception {
        // The plugin records that the first start has passed: the firststart flag now reads false,
        // while the default given here is true.
        new Page(start()).exec("ModifyPrefence", "modifyFirstEntry");
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("firststart", 0)
                .getBoolean("firststart", true));
    }

    @Test
    public void weChatAnswerWithNothingWaitingOpensTheApp() throws Exception {
        start();
        // With no login request waiting, an empty auth reply makes the entry screen start an
        // intent for the app's own package.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onResp(new SendAuth.Resp());
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("io.cordova.MotherTree", opened.getPackage());
    }

    @Test
    public void bootActivityOpens() {
        // Checks only that the boot screen sets up without finishing at once.
        assertFalse(Robolectric.buildActivity(BootActivity.class).setup().get().isFinishing());
    }
}
