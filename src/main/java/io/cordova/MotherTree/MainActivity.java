/*
 * Cordova activity that loads the configured start page into its web view and then, on Android M
 * and later, asks at runtime for each permission from a fixed set that is not yet granted. The
 * answer comes back in onRequestPermissionsResult under the shared request code. There the camera
 * and audio-recording results are looked up by name, and a long toast is shown for each one that
 * was denied. Any other request code is handed to the Cordova parent.
 */
package io.cordova.MotherTree;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.cordova.CordovaActivity;

public class MainActivity extends CordovaActivity {
    /**
     * The same code is sent by checkPermission and matched in onRequestPermissionsResult; it can
     * be a case label because a final field with a constant initializer is a compile-time
     * constant.
     */
    private final int REQUEST_PHONE_PERMISSIONS = 0;
    public static final String MESSAGE_RECEIVED_ACTION = "io.cordova.MotherTree.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // launchUrl is filled in by CordovaActivity during super.onCreate, so this call must come
        // after it.
        loadUrl(launchUrl);
        // The page starts loading before the prompt appears and keeps loading whatever the user
        // answers.
        checkPermission();
    }

    private void checkPermission() {
        List<String> permissionsList = new ArrayList<>();
        // Below API 23 permissions are granted at install time, so nothing is checked or
        // requested.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(android.Manifest.permission.CAMERA);
            }
            if (checkSelfPermission(android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(android.Manifest.permission.RECORD_AUDIO);
            }
            if (checkSelfPermission(android.Manifest.permission.WAKE_LOCK) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(android.Manifest.permission.WAKE_LOCK);
            }
            // If MODIFY_AUDIO_SETTINGS is missing, this check and the next both add it, so it
            // appears twice in the request.
            if (checkSelfPermission(android.Manifest.permission.MODIFY_AUDIO_SETTINGS) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(android.Manifest.permission.MODIFY_AUDIO_SETTINGS);
            }
            if (checkSelfPermission(android.Manifest.permission.MODIFY_AUDIO_SETTINGS) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(android.Manifest.permission.MODIFY_AUDIO_SETTINGS);
            }
            if (checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(android.Manifest.permission.READ_PHONE_STATE);
            }
            if (checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
            }
            // When every permission is already held, no dialog is shown and
            // onRequestPermissionsResult is not called.
            if (permissionsList.size() != 0) {
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                        REQUEST_PHONE_PERMISSIONS);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PHONE_PERMISSIONS:
                // fewer than two results (cancelled or only one permission requested)
                if (grantResults.length < 2) {
                    // For example, when only CAMERA was missing, its single result ends here, and
                    // no toast appears even if it was denied.
                    break;
                }
                // grantResults follow the order of the requested array, so the camera and recording
                // results are found by name. One that was not requested was already granted.
                List<String> asked = Arrays.asList(permissions);
                int cameraAt = asked.indexOf(android.Manifest.permission.CAMERA);
                int recordAt = asked.indexOf(android.Manifest.permission.RECORD_AUDIO);
                // indexOf gives -1 when a permission was not asked for. For example, with
                // permissions [RECORD_AUDIO, READ_PHONE_STATE], camera counts as granted and
                // record is read from grantResults[0].
                int camera = cameraAt < 0 ? PackageManager.PERMISSION_GRANTED : grantResults[cameraAt];
                int record = recordAt < 0 ? PackageManager.PERMISSION_GRANTED : grantResults[recordAt];
                // Only the camera and recording results lead to a toast; denials of the other
                // permissions pass silently.
                if (camera != PackageManager.PERMISSION_GRANTED || record != PackageManager.PERMISSION_GRANTED) {
                    if (camera != PackageManager.PERMISSION_GRANTED && record == PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, "相机权限获取失败", Toast.LENGTH_LONG).show();
                    } else if (record != PackageManager.PERMISSION_GRANTED && camera == PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, "录音权限获取失败", Toast.LENGTH_LONG).show();
                    } else if (camera != PackageManager.PERMISSION_GRANTED && record != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, "相机权限获取失败", Toast.LENGTH_LONG).show();
                        Toast.makeText(this, "录音权限获取失败", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            default:
                // Passes other request codes up to CordovaActivity instead of dropping them.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
