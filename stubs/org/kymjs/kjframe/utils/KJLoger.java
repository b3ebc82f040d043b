// Stand-in for the KJFrame UI library (not served by any registry): debug logging.
package org.kymjs.kjframe.utils;

import android.util.Log;

public class KJLoger {
    public static void debug(String msg) {
        Log.d("KJLoger", msg);
    }
}
