/*
 * Handles process-wide setup for the app. init records the game id and the channel, then starts
 * the network tools and the image loader. When the game id is 0, init also sets a general-version
 * flag through ConfigManager. The singleton also exposes a main-thread Handler and helpers that
 * start push registration and crash reporting.
 */
package com.tencent.gamehelper.global;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPro;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.feedback.eup.CrashReport;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.common.tools.CLog;
import com.tencent.mid.api.MidService;

public class GameTools {

    private static GameTools mInstance ;
    private int mGameId ;
    private String mChannel ;

    /**
     * Bound to the main looper when the singleton is created, so anything posted through
     * getHandler runs on the UI thread, whichever thread posts it.
     */
    private Handler mHadler = new Handler(Looper.getMainLooper());

    private String mOriginalChannel = "";

    private GameTools(){
    }
    
    /**
     * Creates the single instance on the first call, and the private constructor makes this the
     * only way to obtain one.
     */
    public static GameTools getInstance(){
        if ( null == mInstance ){
            synchronized(GameTools.class){
                mInstance = new GameTools();
            }
        }
        return mInstance ;
    }
    

    public void init(Context context){

        // Runs first so that mGameId is set before the check below; until init runs, getGameId
        // returns 0 and getChannel returns "null".
        initGameIdAndChannel();
        NetTools.getInstatice().init(context);
        initImageLoader(context);
        String mid = MidService.getMid(context);
        System.out.println("mid:"+mid);

        // A game id of 0 marks the general build and writes IS_GENERAL_VERSION as true, so
        // ConfigManager must already be constructed in that case, or getInstance returns null.
        if( mGameId == 0 ) {
            ConfigManager.getInstance().putBooleanConfig(ConfigManager.IS_GENERAL_VERSION,true);
        }
    }

    private void initGameIdAndChannel(){
        mGameId = Mho.mGameId;
        mChannel = "1";
    }

    public android.os.Handler getHandler(){
        return mHadler ;
    }

    private final String GAME_ID = "cGameId" ;
    
    private void initCrashReport(Context context){
        /** 获取当前进程名 */
        String processName = TGTUtils.getCurProcessName(context);
        /** 设置是否为上报进程 */
        if (context.getPackageName().equals(processName)) {
            CrashReport.initCrashReport(context,  true);
        } else {
            CrashReport.initCrashReport(context, false);
        }

        // tombPath中输入的字符串为你期望的tombfiles存放的地径，该路径仅用于存放CrashReport生成的tombfiles文件，请注意不要用于其他用途，以免对其他文件造成影响。
        String tombPath = context.getDir("tomb", Context.MODE_PRIVATE).getAbsolutePath();
        CrashReport.initNativeCrashReport(context, tombPath, true);

    }

    public void initXGPush(Context context, String uid){

        XGPushConfig.enableDebug(context, true);
        //维护版本配置
        try {
            // Any exception here is caught and printed so that push registration below still runs.
            XGPro.enableXGPro(context.getApplicationContext(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Registers the device for push under uid; both outcomes are only logged through CLog, and
        // nothing is returned to the caller.
        XGPushManager.registerPush(context, uid, new XGIOperateCallback() {
            @Override
            public void onFail(Object arg0, int arg1, String arg2) {
                CLog.e("", "onFail  arg0 = " + arg0 + "  arg1 = " + arg1 + "  arg2 = " + arg2);
            }
            @Override
            public void onSuccess(Object arg0, int arg1) {
                CLog.e("", "onSuccess  arg0 = " + arg0 + "  arg1 = " + arg1);
            }
        });
    }

    private void initImageLoader(Context context){
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
        .threadPriority(Thread.NORM_PRIORITY)
        .threadPoolSize(3)
        .denyCacheImageMultipleSizesInMemory()
        .discCache(new TotalSizeLimitedDiscCache(StorageUtils.getCacheDirectory(context), new Md5FileNameGenerator(), 100 * 1024 * 1024))
        .discCacheFileNameGenerator(new Md5FileNameGenerator())
        .tasksProcessingOrder(QueueProcessingType.FIFO)
        .build();

        ImageLoader.getInstance().init(config);
    }
    
    /**
     * 获取channel id
     * @return the mChannel
     */
    public String getChannel() {
        // Appending "" turns a null channel into the string "null"; after init the channel is "1".
        return mChannel + "";
    }

    public String getOriginalChannel() {
        // Starts as "", so this returns an empty string rather than null.
        return mOriginalChannel;
    }

    public int getGameId() {
        return mGameId;
    }
    

    
}
