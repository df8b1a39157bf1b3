// Stand-in for the OpenGL ES 2 YUV renderer of the own decoder's frames (a renderer is not
// rebuilt here; only the own decoder, which is not in this build, hands it frames): draws
// nothing.
package com.tencent.qqlive.mediaplayer.opengl;

import javax.microedition.khronos.opengles.GL10;

public class TCGLDisplayV2 {
	public void SetViewWidthAndHeight(int width, int height) {
	}

	public void draw(GL10 gl, byte[] ydata, byte[] udata, byte[] vdata, int srcWidth, int srcHeight, int dstWidth,
			int dstHeight, float degree, boolean isFull, int offsetX, int offsetY, float scaleX, float scaleY, int xyAxis) {
	}

	public void reset() {
	}
}
