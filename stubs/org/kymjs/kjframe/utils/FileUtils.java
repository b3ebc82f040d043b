// Stand-in for the KJFrame UI library (not served by any registry): the file behind a Uri.
package org.kymjs.kjframe.utils;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class FileUtils {
    /** A file Uri's path, or the file that the media store holds for a content Uri. */
    public static File uri2File(Activity aty, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = aty.getContentResolver().query(uri, projection, null, null, null)) {
            cursor.moveToFirst();
            return new File(cursor.getString(cursor.getColumnIndexOrThrow(projection[0])));
        }
    }
}
