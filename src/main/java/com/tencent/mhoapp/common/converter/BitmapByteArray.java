/*
 * Encodes a bitmap into a PNG byte array held in memory.
 */
package com.tencent.mhoapp.common.converter;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapByteArray {

	/** The bitmap as PNG bytes, recycled afterwards when asked. */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			// Recycling comes after compress, which still needs the pixels; PNG is lossless, so
			// the quality of 100 has no effect.
			bmp.recycle();
		}
		return output.toByteArray();
	}
}
