/*
 * Loads an image file into a Bitmap after first checking that the path names a regular file.
 */
package com.tencent.gamehelper.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class FileUtil {

	/** The bitmap stored at path, or null when there is no such file. */
	public static Bitmap getSDBitmap(String path) {
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}
}
