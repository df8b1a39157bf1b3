package com.tencent.qqlive.mediaplayer.opengl;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Picks an OpenGL ES 2 window config of the colour depth the settings ask for.
 */
public class AndroidConfigChooserV2 {
	private static final int EGL_OPENGL_ES2_BIT = 4;
	private final AppSettings settings;
	private EGLConfig config = null;

	public AndroidConfigChooserV2(AppSettings settings) {
		this.settings = settings;
	}

	public boolean chooseConfigManually(EGL10 egl, EGLDisplay display) {
		int[] spec = settings.best
				? new int[] { EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_ALPHA_SIZE, 8,
						EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL10.EGL_SURFACE_TYPE, EGL10.EGL_WINDOW_BIT, EGL10.EGL_NONE }
				: new int[] { EGL10.EGL_RED_SIZE, 5, EGL10.EGL_GREEN_SIZE, 6, EGL10.EGL_BLUE_SIZE, 5,
						EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL10.EGL_SURFACE_TYPE, EGL10.EGL_WINDOW_BIT, EGL10.EGL_NONE };
		EGLConfig[] configs = new EGLConfig[1];
		int[] count = new int[1];
		if (!egl.eglChooseConfig(display, spec, configs, 1, count) || count[0] < 1) {
			return false;
		}
		config = configs[0];
		return true;
	}

	public EGLConfig getMyConfig() {
		return config;
	}
}
