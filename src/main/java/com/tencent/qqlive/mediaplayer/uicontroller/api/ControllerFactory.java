/*
 * Builds the platform UI controller by loading UIController through reflection and calling its
 * Context constructor, so this API package needs no compile-time reference to it. The NONE_STYLE
 * scheme yields null, and any reflection or constructor failure is logged and also yields null.
 */
package com.tencent.qqlive.mediaplayer.uicontroller.api;

import android.content.Context;

import java.lang.reflect.Constructor;

import com.tencent.qqlive.mediaplayer.config.UIconfig;
import com.tencent.qqlive.mediaplayer.utils.Logger;

/**
 * 播放器ui工厂类
 * 通过反射方式分类出不同的UI实例
 */
public class ControllerFactory {
	public static String customControllerName = null;

	public static ControllerView createController(Context context) {
		ControllerView controllerView = null;

		try {
			if (UIconfig.scheme == UIconfig.SCHEME.NONE_STYLE) {
				return null;
			} else {
				Class<?> uiController = Class.forName("com.tencent.qqlive.mediaplayer.uicontroller.UIController");// 通过反射实例化UIController
				Class<?>[] parameterTypes = { Class.forName("android.content.Context") };
				Constructor<?> constructor = uiController.getConstructor(parameterTypes);
				controllerView = (ControllerView) constructor.newInstance(context);
			}
		} catch (Throwable e) {
			Logger.logException("MediaPlayerMgr", e);
		}
		return controllerView;
	}

	public static void setCustomControllerName(String name) {
		customControllerName = name;
	}
}
