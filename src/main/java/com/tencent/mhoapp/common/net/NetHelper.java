/*
 * Process-wide holder of one Volley RequestQueue and an ImageLoader backed by a two-level bitmap
 * cache, plus static connectivity checks. JSON, string and prebuilt requests all pass through
 * sendRequest, which tags each request, applies one shared retry policy and queues it. Those tags
 * let cancelRequest drop the requests later. Image loads go through CacheManager, which looks in
 * memory, then on disk, and copies disk hits into memory. A broadcast receiver forwards
 * connectivity changes to a single ConnCallback between registerConnReceiver and
 * unregisterConnReceiver.
 */
package com.tencent.mhoapp.common.net;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.util.LruCache;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.tencent.mhoapp.common.tools.CLog;
import com.tencent.mhoapp.common.tools.MD5;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.json.JSONObject;

/**
 * @Title: NetHelper.java
 * @Description: 网络帮助类
 */

public class NetHelper {
    private static final String TAG = "NetHelper";
    /**
     * Assigned by the constructor itself, so getInstance only has to call new; any direct
     * construction also replaces the shared instance.
     */
    private static NetHelper mInstance;
    /****
     * 图片加载
     *****/
    private ImageLoader mImageLoader;
    private ImageLoader.ImageCache mImageCache;
    private Bitmap mLoadingBitmap = null;
    private Resources mResources;
    private RequestQueue mRequestQueue;
    private DefaultRetryPolicy mPolicy;

    /**
     * 32 MiB, used as the disk cache limit and as the upper bound of the memory cache.
     */
    private static int DISK_CACHE_SIZE = 1024 * 1024 * 32;
    /** 缓存image的格式 **/
    private static Bitmap.CompressFormat DISK_CACHE_COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;
    private static int DISK_CACHE_QUALITY = 100;
    /**
     * The error listeners in this class pass 1000001 for timeouts, and otherwise the HTTP status
     * or -1.
     */
    public static final int ErrorCode_TimeOut = 10001;
    public static final int ErrorCode_JSONException = 100002;
    public static final int ErrorCode_Unknown = 100003;
    /** 用来加载本地图片的option **/
    private BitmapFactory.Options mBmpOptions;
    /**
     * 该接口给每个request请求添加"回调"
     *
     * @param <T> int statusCode:状态码
     *            String errorMsg：与状态码对应的错误信息
     **/
    public static interface Callback<T> {
        /**
         * For the image-only load, t is true only when a bitmap arrived, and failures also arrive
         * here as false.
         */
        void success (T t);

        /**
         * statusCode is 1000001 for a timeout, otherwise the HTTP status, or -1 when no response
         * came back.
         */
        void error (int statusCode, String errorMsg);
    }

    public static interface ConnCallback {
        void onChange (boolean isConn);
    }

    /**
     * Holds only one listener; registering again replaces it.
     */
    private ConnCallback mConnCallback = null;
    private BroadcastReceiver mConnReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive (Context context, Intent intent) {
            boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
            String reason = intent.getStringExtra(ConnectivityManager.EXTRA_REASON);
            boolean isFailover = intent.getBooleanExtra(ConnectivityManager.EXTRA_IS_FAILOVER, false);

            NetworkInfo currentNetworkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            NetworkInfo otherNetworkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_OTHER_NETWORK_INFO);

            if (mConnCallback != null) {
                // Reports only whether the network this broadcast describes is connected.
                mConnCallback.onChange(currentNetworkInfo.isConnected());
            }
        }
    };

    public static NetHelper getInstance (Context c) {
        // Double-checked lock: the outer test skips locking once the instance exists, and the
        // inner test stops two threads that both saw null from building two instances.
        if (mInstance == null) {
            synchronized (NetHelper.class) {
                if (mInstance == null) {
                    CLog.i(TAG, "initialize NetHelper ...");
                    new NetHelper(c);
                }
            }
        }

        return mInstance;
    }

    public static boolean hadInstance () {
        return null != mInstance;
    }

    public NetHelper (Context c) {
        this.mInstance = this;
        this.mResources = c.getResources();
        // The queue is built on the application context, so it does not hold on to the passed
        // Context.
        this.mRequestQueue = Volley.newRequestQueue(c.getApplicationContext());
        // First timeout is 15000 ms with one retry. Volley grows the timeout by timeout × 1.0, so
        // the retry gets 30000 ms before the error listener fires.
        this.mPolicy = new DefaultRetryPolicy(15000, 1, 1.0f);

        this.mImageCache = new CacheManager(c);
        this.mImageLoader = new ImageLoader(mRequestQueue, mImageCache);

    }

    /**
     * Reports only whether a bitmap could be loaded; an empty url or missing loader never calls
     * the callback.
     */
    public void load (String url, final Callback<Boolean> callback) {
        ImageLoader.ImageListener listener = getNothingImageListener(callback);

        // 确认url是否为空
        if (mImageLoader != null && !TextUtils.isEmpty(url)) {
            mImageLoader.get(url, listener);
        }
    }

    /***
     * 只回调图片是否加载成功的监听器
     */
    private ImageLoader.ImageListener getNothingImageListener (final Callback<Boolean> callback) {
        return new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse (VolleyError volleyError) {
                callback.success(false);
            }

            @Override
            public void onResponse (ImageLoader.ImageContainer container, boolean b) {
                // ImageLoader first calls onResponse with a null bitmap on a cache miss while the
                // fetch is pending, so false may be followed by true for the same url.
                if (container.getBitmap() != null) {
                    callback.success(true);
                } else {
                    callback.success(false);
                }
            }
        };
    }

    /***
     * 加载网络或本地图片
     */
    public void load (ImageView view, String url, int defaultImageResId, int errorImageResId) {
        // 确认url是否为空
        if (!TextUtils.isEmpty(url)) {
            // 确认图片类型是来自网络还是本地内存
            if (url.startsWith("http")) {
                // Any url starting with http, https included, goes through ImageLoader with
                // Volley's listener that shows the default image, then the result or the error
                // image.
                ImageLoader.ImageListener listener = ImageLoader.getImageListener(view, defaultImageResId, errorImageResId);
                if (mImageLoader != null && !TextUtils.isEmpty(url)) {
                    mImageLoader.get(url, listener);
                }
            } else {
                // 本地图片用以下选项解码
                if (mBmpOptions == null) {
                    // Built once and reused for every local decode. inPreferredConfig null lets
                    // the decoder choose the bitmap config, and inSampleSize 1 decodes at full
                    // size.
                    mBmpOptions = new BitmapFactory.Options();
                    mBmpOptions.inDither = false;
                    mBmpOptions.inPreferredConfig = null;
                    mBmpOptions.inSampleSize = 1;
                }

                try {
                    // The url is read as a file path and decoded on the calling thread. If
                    // decoding fails, bmp is null and the view is cleared.
                    Bitmap bmp = BitmapFactory.decodeFile(url, mBmpOptions);
                    view.setImageBitmap(bmp);
                } catch (Exception e) {
                }
            }
        }
    }

    /***
     * 通过网络加载图片
     */
    public void loadWithoutTransition (ImageView view, String url, int defaultImageResId, int errorImageResId) {
        // Same as the network branch of load, but for any non-empty url, with no local-file
        // decoding.
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(view, defaultImageResId, errorImageResId);
        // 确认url是否为空
        if (mImageLoader != null && !TextUtils.isEmpty(url)) {
            mImageLoader.get(url, listener);
        }
    }

    public ImageLoader.ImageListener getFadeInImageListener (final ImageView view, final int defaultImageResId, final int errorImageResId) {
        // The first non-zero defaultImageResId seen decides mLoadingBitmap; later calls with other
        // ids keep that first bitmap.
        if (mLoadingBitmap == null && defaultImageResId != 0) {
            mLoadingBitmap = BitmapFactory.decodeResource(mResources, defaultImageResId);
        }
        return new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse (VolleyError volleyError) {
                if (errorImageResId != 0) {
                    view.setImageResource(errorImageResId);
                }
            }

            @Override
            public void onResponse (ImageLoader.ImageContainer container, boolean b) {
                // A null bitmap is ImageLoader's immediate cache-miss call, so the default image
                // shows until the real bitmap arrives and cross-fades in over 300 ms.
                if (container.getBitmap() != null) {
                    TransitionDrawable td = new TransitionDrawable(
                            new Drawable[]{
                                    new ColorDrawable(android.R.color.transparent),
                                    new BitmapDrawable(mResources, container.getBitmap())
                            });
                    view.setImageDrawable(td);
                    td.startTransition(300);
                } else if (defaultImageResId != 0) {
                    view.setImageResource(defaultImageResId);
                }
            }
        };
    }

    /**
     * Builds a HeaderJsonRequest, using POST when isPost is true and GET otherwise, and logs the
     * url plus any body before queueing.
     */
    public void load (boolean isPost, final String tag, String url, JSONObject request, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        final String CMD = url;
        CLog.i(TAG, "send request: " + CMD + (null == request ? "" : request.toString()));
        HeaderJsonRequest mReq = new HeaderJsonRequest((isPost ? Request.Method.POST : Request.Method.GET), url, request, listener, errorListener);
        sendRequest(mReq, tag);
    }

    /**
     * Queues an already built request, so any Volley Request subclass, such as CookieRequest or
     * FileRequest, gets the shared tag handling and retry policy.
     */
    public void load (String tag, Request request) {
        CLog.i(TAG, "adding " + tag + "'s request " + request.getUrl());
        sendRequest(request, tag);
    }

    public void load (boolean isPost, final String tag, String url, JSONObject request, final Callback<JSONObject> callback) {
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse (JSONObject json) {
                callback.success(json);
            }
        };
        // Timeouts give 1000001 with a fixed message. Other errors give the HTTP status, or -1
        // when no response arrived, plus the error's message, which may be null.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse (VolleyError e) {
                final NetworkResponse response = e.networkResponse;
                if (e instanceof TimeoutError) {
                    callback.error(1000001, "time out error");
                } else {
                    callback.error((response != null) ? response.statusCode : -1, e.getLocalizedMessage());
                }
            }
        };
        load(isPost, tag, url, request, listener, errorListener);

    }

    /**
     * The IRequest's boolean method picks POST or GET, its tag is used for cancelling, and its
     * params become the JSON body.
     */
    public void load (IRequest request, final Callback<JSONObject> callback) {
        load(request.getMethod(), request.getTag(), request.getCmd(), request.getParams(), callback);
    }

    /**
     * Same flow and error mapping as the JSON load, but through HeaderStringRequest, so the raw
     * response text reaches the callback.
     */
    public void loadString (IRequest request, final Callback<String> callback) {
        Response.Listener<String> listener = new Response.Listener<String>() {

            @Override
            public void onResponse (String response) {
                callback.success(response);
            }

        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse (VolleyError e) {
                final NetworkResponse response = e.networkResponse;
                if (e instanceof TimeoutError) {
                    callback.error(1000001, "time out error");
                } else {
                    callback.error((response != null) ? response.statusCode : -1, e.getLocalizedMessage());
                }
            }

        };

        String url = request.getCmd();
        String tag = request.getTag();
        JSONObject req = request.getParams();
        final String CMD = url;
        CLog.i(TAG, "send request: " + CMD + (null == req ? "" : req.toString()));
        HeaderStringRequest mReq = new HeaderStringRequest(request.getMethod() ? Request.Method.POST : Request.Method.GET, url, req, listener, errorListener);
        sendRequest(mReq, tag);
    }

    private void sendRequest (Request request, String tag) {
        // Null or empty tags fall back to "NetHelper", so cancelRequest("NetHelper") cancels all
        // untagged requests together.
        request.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        request.setRetryPolicy(mPolicy);
        if (mRequestQueue != null) {
            mRequestQueue.add(request);
        }
    }

    public void cancelRequest (Object obj) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(obj);
        }
    }

    public byte[] getDataInDiskCache (String url) {
        // Returns the body bytes stored in Volley's own cache under this url, or null when there
        // is no entry. Expiry is not checked here.
        Cache.Entry entry = mRequestQueue.getCache().get(url);
        return null == entry ? null : entry.data;
    }

    /***
     * 通过反射加载http请求返回的resultEntity实例
     *
     * @param cls--ResultEntity
     * @param jsonObject--JSON
     */
    public static <T> T makeResponseInstance (Class<T> cls, JSONObject jsonObject) {
        try {
            // cls needs a public constructor taking one JSONObject. Any reflection failure,
            // including an exception thrown inside that constructor, is logged and null is
            // returned, so callers must handle null.
            Constructor<T> con = cls.getConstructor(JSONObject.class);
            try {
                return con.newInstance(jsonObject);
            } catch (InstantiationException e) {
                CLog.e(TAG, "makeResponseInstance.InstantiationException");
            } catch (IllegalAccessException e) {
                CLog.e(TAG, "makeResponseInstance.IllegalAccessException");
            } catch (InvocationTargetException e) {
                CLog.e(TAG, "makeResponseInstance.InvocationTargetException");
            }
        } catch (NoSuchMethodException e) {
            CLog.e(TAG, "makeResponseInstance.NoSuchMethodException");
        }

        return null;
    }

    /**
     * Registers the shared receiver for connectivity broadcasts and stores callback as its single
     * listener; pair each call with unregisterConnReceiver on the same context.
     */
    public BroadcastReceiver registerConnReceiver (Context context, ConnCallback callback) {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(mConnReceiver, filter);
        mConnCallback = callback;
        return mConnReceiver;
    }

    public void unregisterConnReceiver (Context context) {
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered
        // with this context, so call it once per registration.
        context.unregisterReceiver(mConnReceiver);
        mConnCallback = null;
    }

    /**
     * 检查网络
     **/
    public static boolean checkNetAvailable (Context c) {
        // True only when an active network exists, reports connected and is in state CONNECTED.
        // Any exception, such as a missing service, yields false.
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    c.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetInfo != null) {
                    if (activeNetInfo.isConnected()) {
                        if (activeNetInfo.getState() == NetworkInfo.State.CONNECTED) {
                            isConnected = true;
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isConnected;
    }

    /***
     * 是否为wifi大环境
     */
    public static boolean isWifiNet (Context c) {
        ConnectivityManager connectivityManager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager telephonymanager = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);

        // True for an active, connected Wi-Fi network. Otherwise the result comes from the
        // telephony check below, so a UMTS mobile network also returns true.
        if (!(connectivityManager.getAllNetworkInfo() == null)) {
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo != null && activeNetInfo.getState() == NetworkInfo.State.CONNECTED
                    && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
        }

        return telephonymanager.getNetworkType() == TelephonyManager.NETWORK_TYPE_UMTS;
    }

    public static boolean isMobileNet (Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo gprs = manager.getActiveNetworkInfo();
        // True when the active network is mobile, whether or not it is connected yet; false when
        // there is no active network.
        if (gprs != null && gprs.getType() == ConnectivityManager.TYPE_MOBILE)
            return true;
        else
            return false;
    }

    /*************
     * 图片缓存ImageCache接口实现类
     **************/
    private class CacheManager implements ImageLoader.ImageCache {
        private LruCache<String, Bitmap> memoryCache;
        private DiskLruImageCache diskCache;

        public CacheManager (Context c) {
            // 按占用内存大小来确定LRU内存中缓存多大的byte buffer
            final ActivityManager activityManager = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
            final int memClass = activityManager.getMemoryClass();

            // One eighth of the app's memory class in bytes, capped at 32 MiB. A 64 MB class gives
            // 8 MiB; a 512 MB class would give 64 MiB and is capped to 32 MiB.
            final int cacheSize = Math.min(DISK_CACHE_SIZE, 1024 * 1024 * memClass / 8);
            memoryCache = new LruCache<String, Bitmap>(cacheSize) {
                @Override
                protected int sizeOf (String key, Bitmap bitmap) {

                    // Row bytes times height, so entries are counted in the same byte unit as
                    // cacheSize.
                    return bitmap.getRowBytes() * bitmap.getHeight();
                }
            };
            // 利用上下文context和唯一标识来创建DiskLruCache对象
            String uniqueName = c.getPackageCodePath();

            // The package code path names the disk cache, which holds up to 32 MiB stored as PNG
            // at quality 100.
            diskCache = new DiskLruImageCache(c, uniqueName, DISK_CACHE_SIZE, DISK_CACHE_COMPRESS_FORMAT, DISK_CACHE_QUALITY);
        }

        @Override
        public Bitmap getBitmap (String url) {
            String key = MD5.getMD5(url);
            Bitmap bitmap = null;
            // An empty url returns null without touching either cache.
            if ("".equals(url)) {
                CLog.i(TAG, "key is null " + key + ", " + url);
                return bitmap;
            }

            // 先去内存中拿
            bitmap = memoryCache.get(key);
            // A disk hit is copied into memory so the next lookup skips the disk. A miss in both
            // returns null, which makes ImageLoader fetch over the network.
            if (bitmap == null) {
                // 从磁盘中拿
                bitmap = diskCache.getBitmap(key);
                if (bitmap != null) {
                    // 往内存中添加
                    memoryCache.put(key, bitmap);
                } else {
                    CLog.i(TAG, "disk and memory aren't both cache this Bitmap " + key + ", " + url);
                    return bitmap;
                }
            }

            return bitmap;
        }

        @Override
        public void putBitmap (String url, Bitmap bitmap) {
            String key = MD5.getMD5(url);
            if ("".equals(url)) {
                return;
            }

            // Writes to disk first, then memory, so both levels hold the bitmap under the same key
            // that getBitmap looks up.
            diskCache.putBitmap(key, bitmap);
            memoryCache.put(key, bitmap);
        }
    }

}
