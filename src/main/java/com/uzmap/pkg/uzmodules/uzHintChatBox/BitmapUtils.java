package com.uzmap.pkg.uzmodules.uzHintChatBox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/** Decodes the chat box's images from their files. */
public class BitmapUtils {

    /** The decoded image, or null when there is no such file. */
    public Bitmap generateBitmap(String path) {
        // A null path or a directory gives null before BitmapFactory is tried.
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }
}
