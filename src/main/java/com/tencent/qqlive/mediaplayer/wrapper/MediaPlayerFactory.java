package com.tencent.qqlive.mediaplayer.wrapper;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.httpproxy.api.IComponentManager;
import com.tencent.httpproxy.api.IDownloadManager;
import com.tencent.httpproxy.api.FactoryManager;
import com.tencent.qqlive.mediaplayer.api.TVK_IDlnaMgr;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_IProxyFactory;
import com.tencent.qqlive.mediaplayer.api.TVK_ISDKInitBrige;
import com.tencent.qqlive.mediaplayer.logic.MediaPlayerManager;
import com.tencent.qqlive.mediaplayer.view.TVK_PlayerVideoView;
import com.tencent.qqlive.mediaplayer.view.TVK_PlayerVideoView_Scroll;
import com.tencent.qqlive.mediaplayer.utils.Logger;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

import java.lang.reflect.Method;

/**
 * Stateless factory behind TVK_IProxyFactory. It holds no fields besides the singleton, so each
 * create method returns a fresh object and each getter delegates to another singleton.
 */
public class MediaPlayerFactory implements TVK_IProxyFactory {
    private static MediaPlayerFactory instance = null;

    // ********************************************************************************************
    // function: public synchronized static TVK_IProxyFactory getProxyFactoryInstance()
    // brief: get an instance
    /**
     * 获取实例
     * 
     */
    // ********************************************************************************************
    public synchronized static TVK_IProxyFactory getProxyFactoryInstance() {
        // The method is synchronized, so concurrent first calls still construct exactly one
        // factory; every later call returns that same instance.
        if (null == instance) {
            instance = new MediaPlayerFactory();
        }
        return instance;
    }

    // ********************************************************************************************
    // function: MediaPlayerFactory
    // brief:
    /**
     * 构造函数
     * 
     */
    // ********************************************************************************************
    private MediaPlayerFactory() {

    }

    // ********************************************************************************************
    // function: public TVK_IMediaPlayer createMediaPlayer(Context context, IVideoViewBase videoViewBase)
    // brief: create player example
    /**
     * 根据传入的参数创建一个TVK_IMediaPlayer对象
     * 
     * @param context
     *                上下文对象
     * @param videoViewBase
     *                要绑定的TVK_IVideoViewBase接口的具体实现示例，如TVK_PlayerVideoView
     * @return TVK_IMediaPlayer对象
     */
    // ********************************************************************************************
    @Override
    public TVK_IMediaPlayer createMediaPlayer(Context context, IVideoViewBase videoViewBase) {
        // A new MediaPlayerManager is built per call and bound to the given view; this factory
        // neither caches nor shares players.
        return new MediaPlayerManager(context, videoViewBase);
    }

    // ********************************************************************************************
    // function: public TVK_IDlnaMgr getDlnaInstance()
    // brief: get a dlna manager instance
    /**
     * 返回TVK_IDlnaMgr接口实例
     * 
     * @return TVK_IDlnaMgr对象
     */
    // ********************************************************************************************
    @Override
    public TVK_IDlnaMgr getDlnaInstance() {
        // This stays null unless every reflective step succeeds, so callers must treat a null
        // manager as DLNA being unavailable.
        TVK_IDlnaMgr dlnaMgr = null;
        try {
            // The class is looked up by name at run time, so this class holds no compile-time
            // reference to the DLNA package.
            String clzName = "com.tencent.qqlive.mediaplayer.dlna.DlnaManager";
            Class clz = Class.forName(clzName);
            Method method = clz.getMethod("getInstance");
            // getInstance is invoked with a null receiver, which only works for a static method;
            // otherwise invoke throws, and the catch below handles it.
            Object ret = method.invoke(null);

            // A result of any other type throws ClassCastException here, which is also caught
            // below.
            dlnaMgr = (TVK_IDlnaMgr) ret;
        } catch (Throwable e) {
            // Throwable rather than Exception, so linkage errors such as NoClassDefFoundError are
            // also absorbed and end as a null result.
            e.printStackTrace();
            Logger.log("", 0, 20, "MediaPlayerFactory", "TVK_DlnaFactory: " + e.toString());
        }
        return dlnaMgr;
    }

    // ********************************************************************************************
    // function: public IVideoViewBase creatVideoView(Context context)
    // brief: create Video View
    /**
     * 创建组件，如播放器界面，控制器界面
     * 
     * @param context
     *                上下文对象
     * @return 返回创建的播放器界面
     */
    // ********************************************************************************************
    @Override
    public IVideoViewBase creatVideoView(Context context) {
        // Each creatVideoView overload builds a new TVK_PlayerVideoView with the matching
        // constructor; nothing is reused between calls.
        return new TVK_PlayerVideoView(context);
    }

    // ********************************************************************************************
    // function: public IVideoViewBase creatVideoView(Context context, boolean isUseGestureDetector, boolean isUseCurveEffect)
    // brief: create Video View
    /**
     * 创建组件，如播放器界面，控制器界面
     * 
     * @param context
     *                上下文对象
     * @param isUseGestureDetector
     *                是否支持手势
     * @param isUseCurveEffect
     *                是否支持视口阻尼运动,即手指松开回弹的效果
     * @return 返回创建的播放器界面
     */
    // ********************************************************************************************
    @Override
    public IVideoViewBase creatVideoView(Context context, boolean isUseGestureDetector, boolean isUseCurveEffect) {
        return new TVK_PlayerVideoView(context, isUseGestureDetector, isUseCurveEffect);
    }

    // ********************************************************************************************
    // function: public IVideoViewBase creatVideoView(Context context, AttributeSet attrs)
    // brief: create Video View
    /**
     * 创建组件，如播放器界面，控制器界面
     * 
     * @param context
     *                上下文对象
     * @param attrs
     *                AttributeSet对象
     * @return 返回创建的播放器界面
     */
    // ********************************************************************************************
    @Override
    public IVideoViewBase creatVideoView(Context context, AttributeSet attrs) {
        // The (attrs) and (attrs, defStyle) forms follow the usual Android View constructors used
        // for layout inflation and pass the values straight through.
        return new TVK_PlayerVideoView(context, attrs);
    }

    // ********************************************************************************************
    // function: public IVideoViewBase creatVideoView(Context context, AttributeSet attrs, int defStyle)
    // brief: create Video View
    /**
     * 创建组件，如播放器界面，控制器界面
     * 
     * @param context
     *                上下文对象
     * @param attrs
     *                AttributeSet对象
     * @param defStyle
     *                样式类型
     * @return 返回创建的播放器界面
     */
    // ********************************************************************************************
    @Override
    public IVideoViewBase creatVideoView(Context context, AttributeSet attrs, int defStyle) {
        return new TVK_PlayerVideoView(context, attrs, defStyle);
    }

    // ********************************************************************************************
    // function: public IVideoViewBase creatVideoView_Scroll(Context context)
    // brief: create Video View
    /**
     * 创建滚动组件，如播放器界面，控制器界面
     * 
     * @param context
     *                上下文对象
     * @return 返回创建的播放器界面
     */
    // ********************************************************************************************
    @Override
    public IVideoViewBase creatVideoView_Scroll(Context context) {
        // This is the same overload set as creatVideoView, but it produces
        // TVK_PlayerVideoView_Scroll instances.
        return new TVK_PlayerVideoView_Scroll(context);
    }

    // ********************************************************************************************
    // function: public IVideoViewBase creatVideoView_Scroll(Context context, AttributeSet attrs)
    // brief: create Video View
    /**
     * 创建滚动组件，如播放器界面，控制器界面
     * 
     * @param context
     *                上下文对象
     * @param attrs
     *                AttributeSet对象
     * @return 返回创建的播放器界面
     */
    // ********************************************************************************************
    @Override
    public IVideoViewBase creatVideoView_Scroll(Context context, AttributeSet attrs) {
        return new TVK_PlayerVideoView_Scroll(context, attrs);
    }

    // ********************************************************************************************
    // function: public IVideoViewBase creatVideoView_Scroll(Context context, AttributeSet attrs, int defStyle)
    // brief: create Video View
    /**
     * 创建滚动组件，如播放器界面，控制器界面
     * 
     * @param context
     *                上下文对象
     * @param attrs
     *                AttributeSet对象
     * @param defStyle
     *                样式类型
     * @return 返回创建的播放器界面
     */
    // ********************************************************************************************
    @Override
    public IVideoViewBase creatVideoView_Scroll(Context context, AttributeSet attrs, int defStyle) {
        return new TVK_PlayerVideoView_Scroll(context, attrs, defStyle);
    }

    @Override
    public TVK_ISDKInitBrige getSdkMgrInstance() {
        // Returns the PlayerSdkManager singleton, so this and PlayerSdkManager.getInstance()
        // always give the same object.
        return PlayerSdkManager.getInstance();
    }

    @Override
    public IDownloadManager getDownloadManager() {
        // The download and component managers come from FactoryManager; this factory only forwards
        // them.
        return FactoryManager.getDownloadManager();
    }

    @Override
    public IComponentManager getDwComponentManager() {
        return FactoryManager.getComponentManager();
    }
}
