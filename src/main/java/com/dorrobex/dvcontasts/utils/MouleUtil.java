package com.dorrobex.dvcontasts.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class MouleUtil {
	/** The decoded image file, or null when there is none. */
	public static Bitmap getBitmap(String path) {
		// A null path, a missing file or a directory gives null without trying to decode.
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}
}
