/*
 * File helpers for saving images: making directories, hiding them from media scanners, and writing
 * a scaled bitmap.
 */
package com.tencent.mhoapp.common.tools;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

	/** Creates the directory, with its missing parents when asked; true when it exists after. */
	public static boolean makeDirectory(String path, boolean withParents) {
		File dir = new File(path);
		if (dir.isDirectory()) {
			return true;
		}
		// A plain file at the path makes both calls fail and return false; without parents, a
		// missing parent directory does the same.
		return withParents ? dir.mkdirs() : dir.mkdir();
	}

	/** Puts an empty ".nomedia" file in the directory, so galleries skip it. */
	public static void createNomedia(String dir) {
		File nomedia = new File(dir, ".nomedia");
		if (!nomedia.exists()) {
			try {
				nomedia.createNewFile();
			} catch (IOException e) {
				// A missing directory makes createNewFile throw; the error is only logged.
				CLog.e("FileUtils", "createNomedia " + dir, e);
			}
		}
	}

	/** Scales the bitmap to w×h and writes it (PNG for a ".png" path, else JPEG at quality). */
	public static void saveBitmap(Bitmap bmp, String path, int quality, int w, int h) throws IOException {
		Bitmap scaled = Bitmap.createScaledBitmap(bmp, w, h, true);
		Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
				? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
		FileOutputStream out = new FileOutputStream(path);
		try {
			scaled.compress(format, quality, out);
		} finally {
			out.close();
		}
		// createScaledBitmap can return the source itself when the size already matches, and the
		// caller's bitmap must not be recycled.
		if (scaled != bmp) {
			scaled.recycle();
		}
	}
}
