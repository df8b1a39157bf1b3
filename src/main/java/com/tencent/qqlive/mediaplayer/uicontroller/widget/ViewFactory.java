/*
 * Creates player UI views by loading their classes by name and calling a public constructor
 * through reflection, so callers hold only Object and must cast the result. Each method returns
 * null when the class is absent or construction throws; all but the loading view also log the
 * exception text. The parameter types in each lookup must match the target constructor exactly,
 * including the boxed Boolean, or getConstructor throws and the method returns null.
 */
package com.tencent.qqlive.mediaplayer.uicontroller.widget;

import android.content.Context;

import java.lang.reflect.Constructor;

import com.tencent.qqlive.mediaplayer.recommend.RecommendInfo;
import com.tencent.qqlive.mediaplayer.uicontroller.UIControllerListener;
import com.tencent.qqlive.mediaplayer.utils.Logger;

/**
 * 播放器ui相关view工厂类
 * 通过反射方式实例化不同的UI控件类
 * 
 */
public class ViewFactory {

    /**
     * isAudio is boxed because the lookup asks for a java.lang.Boolean parameter; a constructor
     * taking a primitive boolean would not match.
     */
    public static Object createMediaControllerView(Context context, UIControllerListener listener, Boolean isAudio) {
        Object controllerView = null;
        try {
            Class<?> mediaControllerView = Class.forName("com.tencent.qqlive.mediaplayer.uicontroller.playerController.MediaControllerView");
            Class<?>[] parameterTypes = {
                    Class.forName("android.content.Context"), Class.forName("com.tencent.qqlive.mediaplayer.uicontroller.UIControllerListener"),
                    Class.forName("java.lang.Boolean")
            };
            Constructor<?> constructor = mediaControllerView.getConstructor(parameterTypes);
            controllerView = constructor.newInstance(context, listener, isAudio);
        } catch (Throwable e) {
            // Catching Throwable covers a missing class, a missing constructor and errors thrown
            // inside the view's constructor; each leads to a null result.
            Logger.log("", 0, 20, "MediaPlayerMgr", e.toString());
            return null;
        }
        return controllerView;
    }

    public static Object createLoadingView(Context context) {
        Object obj = null;
        try {
            Class<?> loading = Class.forName("com.tencent.qqlive.mediaplayer.uicontroller.playerController.Loading");
            Class<?>[] parameterTypes = { Class.forName("android.content.Context") };
            Constructor<?> constructor = loading.getConstructor(parameterTypes);
            obj = constructor.newInstance(context);
        } catch (Throwable e) {

        }
        // On any failure obj stays null and is returned without being logged.
        return obj;
    }

    public static Object createVideoCompleteView(Context context, RecommendInfo info, UIControllerListener listener) {
        Object obj = null;
        try {
            Class<?> limitPlayView = Class.forName("com.tencent.qqlive.mediaplayer.uicontroller.recommendController.VideoCompleteView");
            Class<?>[] parameterTypes = {
                    Class.forName("android.content.Context"), Class.forName("com.tencent.qqlive.mediaplayer.recommend.RecommendInfo"),
                    Class.forName("com.tencent.qqlive.mediaplayer.uicontroller.UIControllerListener")
            };
            Constructor<?> constructor = limitPlayView.getConstructor(parameterTypes);
            obj = constructor.newInstance(context, info, listener);
        } catch (Throwable e) {
            Logger.log("", 0, 20, "MediaPlayerMgr", e.toString());
            return null;
        }
        return obj;
    }
    
    /**
     * Takes the same arguments as createVideoCompleteView but loads VideoCompleteViewNew, so a
     * caller can switch between the two without changing what it passes.
     */
    public static Object createVideoCompleteViewNew(Context context, RecommendInfo info, UIControllerListener listener) {
        Object obj = null;
        try {
            Class<?> limitPlayView = Class.forName("com.tencent.qqlive.mediaplayer.uicontroller.recommendController.VideoCompleteViewNew");
            Class<?>[] parameterTypes = {
                    Class.forName("android.content.Context"), Class.forName("com.tencent.qqlive.mediaplayer.recommend.RecommendInfo"),
                    Class.forName("com.tencent.qqlive.mediaplayer.uicontroller.UIControllerListener")
            };
            Constructor<?> constructor = limitPlayView.getConstructor(parameterTypes);
            obj = constructor.newInstance(context, info, listener);
        } catch (Throwable e) {
            Logger.log("", 0, 20, "MediaPlayerMgr", e.toString());
            return null;
        }
        return obj;
    }
    
    /**
     * isLandscape must be a boxed Boolean for the same reason as isAudio; a null value is passed
     * on to the constructor as is.
     */
    public static Object createLimitPlayView(Context context, UIControllerListener listener, Boolean isLandscape) {
        Object obj = null;
        try {
            Class<?> limitPlayView = Class.forName("com.tencent.qqlive.mediaplayer.uicontroller.recommendController.LimitPlayView");
            Class<?>[] parameterTypes = {
                    Class.forName("android.content.Context"), Class.forName("com.tencent.qqlive.mediaplayer.uicontroller.UIControllerListener"),
                    Class.forName("java.lang.Boolean")
            };
            Constructor<?> constructor = limitPlayView.getConstructor(parameterTypes);
            obj = constructor.newInstance(context, listener, isLandscape);
        } catch (Throwable e) {
            Logger.log("", 0, 20, "MediaPlayerMgr", e.toString());
            return null;
        }
        return obj;
    }

}
