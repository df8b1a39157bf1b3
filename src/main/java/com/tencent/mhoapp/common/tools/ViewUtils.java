/*
 * Renders part of a view into a new ARGB_8888 bitmap.
 */
package com.tencent.mhoapp.common.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class ViewUtils {

	/** Draws the w×h area of the view that starts at (x, y) into a new bitmap. */
	public static Bitmap captureView(View view, int x, int y, int w, int h) {
		// Sizes are raised to 1 because createBitmap rejects zero; translating by (-x, -y) puts
		// point (x, y) at the bitmap's corner, so (10, 20, 100, 50) captures x 10–110 and y 20–70.
		Bitmap bmp = Bitmap.createBitmap(Math.max(1, w), Math.max(1, h), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		canvas.translate(-x, -y);
		view.draw(canvas);
		return bmp;
	}
}
