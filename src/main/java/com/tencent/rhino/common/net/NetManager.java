/*
 * Keeps one shared Volley request queue and an ImageLoader whose cache looks first in an in-memory
 * LRU and then on disk, with both keyed by the MD5 of the image URL. JSON GETs are answered
 * straight from Volley's cache while an entry is fresh, and otherwise they are queued with a
 * shared retry policy. Static helpers inspect the active network. A broadcast receiver forwards
 * connectivity changes to a single ConnCallback, which addConnReceiver sets and removeConnReceiver
 * clears.
 */
package com.tencent.rhino.common.net;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.util.LruCache;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.tencent.mhoapp.common.net.DiskLruImageCache;
import com.tencent.mhoapp.common.net.HeaderJsonRequest;
import com.tencent.mhoapp.common.tools.CLog;
import com.tencent.mhoapp.common.tools.MD5;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.json.JSONException;
import org.json.JSONObject;

public class NetManager {
	private static final String TAG = NetManager.class.getName();
	private ImageLoader mImageLoader;
	private RequestQueue mRequestQueue;
	private ImageLoader.ImageCache mImageCache;
	private DefaultRetryPolicy mPolicy;
	private ConnCallback mConnCallback = null;
	/**
	 * volatile makes the double-checked locking in getInstance publish a fully built instance.
	 */
	private static volatile NetManager mInstance;

	/**
	 * The disk image cache is limited to 32 MiB.
	 */
	private static int DISK_CACHE_SIZE = 1024 * 1024 * 32;
	private static Bitmap.CompressFormat DISK_CACHE_COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;
	private static int DISK_CACHE_QUALITY = 100;  // PNG is lossless so quality is ignored but must be provided
	/**
	 * NetManager is singleton, its only one instance
	 */
	public static NetManager getInstance(Context context) {
		// The unlocked check skips the lock once an instance exists, and the second check inside
		// the lock stops two threads from both constructing one.
		if(mInstance == null) {
			synchronized (NetManager.class) {
				if(mInstance == null) {
					CLog.i(TAG, "initialize NetManager ...");
					mInstance = new NetManager(context);
				}
			}
		}
		return mInstance;
	}

	public static boolean hadInstance() {
		return (mInstance == null) ? false : true;
	}

	private class CacheManager implements ImageLoader.ImageCache {

		private LruCache<String, Bitmap> memoryCache;
		private DiskLruImageCache diskCache;

		public CacheManager(Context context) {
			final int memoryMaxSize = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();

			// The per-app heap class is in megabytes. For example, class 64 gives 64 MiB/8 = 8
			// MiB, and the cap of 32 MiB is reached at class 256.
			final int memoryCacheSize = Math.min(1024 * 1024 * 32, 1024 * 1024 * memoryMaxSize / 8);
			memoryCache = new LruCache<String, Bitmap>(memoryCacheSize) {

				@Override
				protected int sizeOf(String key, Bitmap value) {
					// Sizes are counted in bytes, so the LRU limit is a byte budget.
					return value.getRowBytes() * value.getHeight();
				}
			};

			String uniqueName = context.getPackageCodePath();
			diskCache = new DiskLruImageCache(context, uniqueName, DISK_CACHE_SIZE, DISK_CACHE_COMPRESS_FORMAT, DISK_CACHE_QUALITY);
		}
		@Override
		public Bitmap getBitmap(String url) {
			Bitmap bitmap = null;
			// An empty URL returns null with no lookup.
			String key =  MD5.getMD5(url);
			if("".equals(url)) {
				CLog.i(TAG, "key is null " + key + ", " + url);
				return bitmap;
			}
			// A disk hit is copied into memory so the next lookup for it skips the disk.
			bitmap = memoryCache.get(key);
			if(bitmap == null) {
				bitmap = diskCache.getBitmap(key);
				if(bitmap != null) {
					memoryCache.put(key, bitmap);
				} else {
					bitmap = null;
					// neither disk nor memory caches this Bitmap
					CLog.i(TAG, "disk and memory aren't both cache this Bitmap " + key + ", " + url);
				}
			}
			return bitmap;
		}

		@Override
		public void putBitmap(String url, Bitmap bitmap) {
			String key = MD5.getMD5(url);
			// Images with an empty URL are never stored, and the rest are written to both levels.
			if(!"".equals(url)) {
				diskCache.putBitmap(key, bitmap);
				memoryCache.put(key, bitmap);
			}
		}

	}

	public NetManager(Context context) {
		// The application context keeps the queue from holding on to a short-lived context.
		mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
		// Uses a 5000 ms timeout, one retry and a backoff multiplier of 1.0.
		mPolicy = new DefaultRetryPolicy(5000, 1, 1.0f);
		mImageCache = new CacheManager(context);
		mImageLoader = new ImageLoader(mRequestQueue, mImageCache);
		// Calling the public constructor directly also replaces the shared instance.
		mInstance = this;
	}

	public void load(ImageView imageVuew,  String url, int defaultPic, int failurePic) {
		
		// The view shows defaultPic while loading and failurePic if the load fails.
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageVuew, defaultPic, failurePic);
		mImageLoader.get(url, listener);
	}

	public void loadImage(String url, ImageLoader.ImageListener listener) {
		mImageLoader.get(url, listener);
	}

	
	public void load(String url, Response.Listener<JSONObject> success, Response.ErrorListener error) {
		Cache.Entry entry = mRequestQueue.getCache().get(url);
		// A fresh entry is parsed and passed to success on the caller's thread with no network
		// use. Null data or a parse failure falls through to a real request.
		if(entry != null && !entry.isExpired()) {
			CLog.i(TAG, "url had cached and it is not expired yet");
			byte[] data = entry.data;
			if(data != null) {
				CLog.i(TAG, "try to response the cached data without access network " + url);
				try {
					// The bytes are decoded with the platform default charset.
					JSONObject result = new JSONObject(new String(data));
					success.onResponse(result);
					return;
				} catch (JSONException e) {
					CLog.i(TAG, "parsing json data throw exception ...");
				}
			}
		}
		CLog.i(TAG, "send request " + url);
		HeaderJsonRequest request = new HeaderJsonRequest(Request.Method.GET, url, null, success, error);
		request.setRetryPolicy(mPolicy);
		mRequestQueue.add(request);
	}
	
	/**
	 * The key is the request URL, as in load. The data is returned even if the entry has expired.
	 */
	public byte[] getDataInDiskCache(String key) {
		Cache.Entry entry = mRequestQueue.getCache().get(key);
		return (entry == null) ? null : entry.data;
	}

	/**
	 * Convenient way to deserialize json data
	 */
	public static Object makeResponseInstance(Class cls, JSONObject data) {
		try {
			Constructor constructor = cls.getConstructor(JSONObject.class);
			try {
				return constructor.newInstance(data);
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		return null;
	}

	public void removeConnReceiver(Context content) {
		// Must follow a matching addConnReceiver on the same context, because Android throws if
		// the receiver is not registered.
		content.unregisterReceiver(mConnReceiver);
		mConnCallback = null;
	}

	public BroadcastReceiver addConnReceiver(Context context, ConnCallback callback) {
		context.registerReceiver(mConnReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		// Only one callback is kept, so a later call replaces the earlier one.
		mConnCallback = callback;
		return mConnReceiver;
	}
	/**
	 * Any exception, such as a missing permission, gives false.
	 */
	public static boolean checkNetAvailable(Context mContext) {
		boolean isAovailable = false;
		try
		{
			ConnectivityManager mConnMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (null != mConnMgr)
			{
				NetworkInfo mInternetNetworkInfo = mConnMgr.getActiveNetworkInfo();
				if (null != mInternetNetworkInfo && mInternetNetworkInfo.isConnected())
				{
					if (mInternetNetworkInfo.getState() == NetworkInfo.State.CONNECTED)
					{
						isAovailable = true;
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return isAovailable;
	}

	public static boolean isWifiNet(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		NetworkInfo activeInfo = manager.getActiveNetworkInfo();
		// && binds before ||: true when the active network is connected Wi-Fi, or when the
		// telephony network type is UMTS.
		if (manager.getAllNetworkInfo() != null && activeInfo != null && activeInfo.getState() == NetworkInfo.State.CONNECTED
                && activeInfo.getType() == ConnectivityManager.TYPE_WIFI
                || telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_UMTS) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * True for any active mobile-type network, whatever its state or generation.
	 */
	public static boolean is3GNet(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
			return true;
		} else {
			return false;
		}
	}
	public interface Callback<T> {

		void success(T data);
		
		void error(int code, String msg);
	}
	public interface ConnCallback {
		void onChange(boolean isAovailable);
	}

	/**
	 * The receiver reads mConnCallback when each broadcast arrives, so clearing the field stops
	 * the notifications.
	 */
	private BroadcastReceiver mConnReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Defaults to false, so a broadcast without the extra is reported as available.
			boolean noConnectivity =
					intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
			String reason = intent.getStringExtra(ConnectivityManager.EXTRA_REASON);
			boolean isFailover =
					intent.getBooleanExtra(ConnectivityManager.EXTRA_IS_FAILOVER, false);
			NetworkInfo activeInfo = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
			NetworkInfo otherInfo = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_OTHER_NETWORK_INFO);
			if (mConnCallback != null) {
				// The callback gets whether any network is still available.
				mConnCallback.onChange(!noConnectivity);
			}
		}

	};
	
}
