package org.apache.cordova;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.json.JSONArray;

/**
 * Plays the web page: cordova.js's prompt bridge into the running activity's web view, as the page
 * calls cordova.exec and polls for answers.
 */
public class Page {
    private static final String ORIGIN = "file:///android_asset/www/index.html";
    private final WebView webView;
    private final WebChromeClient chrome;
    private final String secret;
    private int calls;

    public Page(CordovaActivity activity) {
        webView = (WebView) activity.appView.getView();
        chrome = shadowOf(webView).getWebChromeClient();
        // The bridge's init prompt answers with the secret as a number string. Every later prompt
        // must carry it, and exec parses it as an int.
        secret = prompt("", "gap_init:0");
    }

    private String prompt(String message, String defaultValue) {
        // The receiver does nothing; the answer is kept in the result object and read back with
        // getStringResult.
        JsPromptResult result = new JsPromptResult(r -> { });
        chrome.onJsPrompt(webView, ORIGIN, message, defaultValue, result);
        return result.getStringResult();
    }

    /** cordova.exec(service, action, args): the answers that reach the page, each as status and payload ("S01 ssuccess"). */
    public String exec(String service, String action, Object... args) {
        // Gives each call its own callback id, e.g. "ChatLogin1" and then "ChatLogin2", so it can
        // be cut out of the answers.
        String id = service + ++calls;
        // The header array is [secret, service, action, id], e.g.
        // [secret,"ChatLogin","startChartLogin","ChatLogin1"].
        String header = new JSONArray().put(Integer.parseInt(secret)).put(service).put(action).put(id).toString();
        String encoded = prompt(new JSONArray(java.util.Arrays.asList(args)).toString(), "gap:" + header);
        // Runs the work the plugin posted to the main thread, so its answers are queued before the
        // poll.
        shadowOf(Looper.getMainLooper()).idle();
        encoded += prompt("0", "gap_poll:" + secret);
        StringBuilder answers = new StringBuilder();
        while (!encoded.isEmpty()) {
            int space = encoded.indexOf(' ');
            // Each answer is length-prefixed. For "11 S01 x1 sabc", the 11 covers "S01 x1 sabc",
            // and removing " x1" leaves "S01 sabc".
            int end = space + 1 + Integer.parseInt(encoded.substring(0, space));
            answers.append(answers.length() == 0 ? "" : "\n").append(encoded.substring(space + 1, end).replace(" " + id, ""));
            encoded = encoded.substring(end);
        }
        return answers.toString();
    }
}
