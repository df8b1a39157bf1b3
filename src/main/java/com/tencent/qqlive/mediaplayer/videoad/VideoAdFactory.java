/*
 * Creates the pre-roll, pause and post-roll ad components by loading their implementation classes
 * by name and calling a public (Context, IVideoViewBase) constructor. Because the classes are
 * named only as strings, this file has no compile-time reference to them. Each method returns null
 * on any failure, such as an absent class, a missing constructor, a constructor that throws or a
 * class of the wrong type, so callers must check the result before use.
 */
package com.tencent.qqlive.mediaplayer.videoad;

import android.content.Context;

import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

import java.lang.reflect.Constructor;

public class VideoAdFactory {

	/** 用于获取前贴广告的Base类  ** */
	public static IVideoPreAdBase CreateVideoPreAdBase(Context context, IVideoViewBase dispView) {
		
		IVideoPreAdBase adBase = null;
		try {
			Class<?> vBaseClass = Class.forName("com.tencent.qqlive.mediaplayer.videoad.VideoPreAdImpl");
			// getConstructor needs exact parameter types and does no subclass matching, so the
			// implementation must declare these two types exactly.
			Class<?>[] pType  = { Class.forName("android.content.Context"), Class.forName("com.tencent.qqlive.mediaplayer.view.IVideoViewBase")   };
			Constructor<?> ut = vBaseClass.getConstructor(pType);
			Object[] obj = { context, dispView };
			// If the constructor throws, newInstance wraps the exception in
			// InvocationTargetException. The catch below turns that into a null result, as with
			// every other failure, including a ClassCastException from this cast.
			adBase = (IVideoPreAdBase)ut.newInstance(obj);
		} catch (Exception e){
			return null;
		}
		
		return adBase;
	}
	
	/** 用于获取暂停广告的Base类  ** */
	public static IVideoPauseAdBase CreateVideoPauseAdBase(Context context, IVideoViewBase dispView) {
		
		IVideoPauseAdBase adBase = null;
		try {
			// This follows the same pattern as the pre-roll factory, with only the class name and
			// the cast target changed.
			Class<?> vBaseClass = Class.forName("com.tencent.qqlive.mediaplayer.videoad.VideoPauseAdImpl");
			Class<?>[] pType  = { Class.forName("android.content.Context"), Class.forName("com.tencent.qqlive.mediaplayer.view.IVideoViewBase")   };
			Constructor<?> ut = vBaseClass.getConstructor(pType);
			Object[] obj = { context, dispView };
			adBase = (IVideoPauseAdBase)ut.newInstance(obj);
		} catch (Exception e){
			return null;
		}
		
		return adBase;
	}

	/** 用于获取后贴广告的Base类  ** */
	public static IVideoPostrollAdBase CreateVideoPostrollAdBase(Context context, IVideoViewBase dispView) {
		
		IVideoPostrollAdBase adBase = null;
		try {
			Class<?> vBaseClass = Class.forName("com.tencent.qqlive.mediaplayer.videoad.VideoPostrollAdImpl");
			Class<?>[] pType  = { Class.forName("android.content.Context"), Class.forName("com.tencent.qqlive.mediaplayer.view.IVideoViewBase")   };
			Constructor<?> ut = vBaseClass.getConstructor(pType);
			Object[] obj = { context, dispView };
			adBase = (IVideoPostrollAdBase)ut.newInstance(obj);
		} catch (Exception e){
			return null;
		}
		
		return adBase;
	}

}
