package com.tencent.qqlive.mediaplayer.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * Files of the player on external storage.
 */
public class StorageUtils {

	public static File getExternalFile(Context context, String directory, String fileName) throws IOException {
		File dir = context.getExternalFilesDir(directory);
		if (dir == null) {
			throw new IOException("no external storage");
		}
		return new File(dir, fileName);
	}
}
