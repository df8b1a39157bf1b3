/*
 * Keeps a small file cache of response text, keyed by request URL, in the app's private storage.
 * get and put both hash the URL into the same file name, so a later read of a URL finds what an
 * earlier write stored. Both methods are synchronized on the class, so they do not interleave. put
 * skips text of 15 characters or fewer, and read or write errors are only logged, so get returns
 * null instead of throwing when nothing usable exists.
 */
package com.tencent.qqlive.mediaplayer.live;

import android.content.Context;

import com.tencent.qqlive.mediaplayer.utils.LogUtil;

import java.io.FileInputStream;
import java.io.FileOutputStream;

public class DataCache {

	private static final String TAG = "DataCache";
	/**不大于CACHE_MIN_SIZE的认为是无效Json数据*/
	public static final int CACHE_MIN_SIZE = 15;
	private static final String SUFFIX = "cache";

	/**
	 * Starts from 1 and multiplies by source n times, e.g. intPow(2, 3) goes 1, 2, 4, 8. An n of 0
	 * gives 1, a negative n gives 0, and results too large for int wrap around.
	 */
	public static int intPow(int source, int n) {
		int result = 1;

		if(n < 0) return 0;
		while(n > 0) {
			result *= source;
			n--;
		}

		return result;
	}

	/**
	 * 获取数据
	 * @param context
	 * @param requestUrl 请求url
	 * @return
	 */
	public static synchronized String get(Context context, String requestUrl) {
		// The file name is the hex form of the URL's hashCode plus ".cache", e.g. a hashCode of
		// 255 gives "ff.cache" and -1 gives "ffffffff.cache". Two URLs with equal hashCodes map to
		// the same file.
		String fileName = Integer.toHexString(requestUrl.hashCode()) + "." + SUFFIX;
		byte[] ret = readFile(context, fileName);
		// Bytes are decoded with the platform default charset, the same charset that put uses for
		// encoding.
		return (ret == null) ? null : new String(ret);
	}

	/**
	 * 存缓存
	 * 当存储的数据不大于CACHE_MIN_SIZE时，认为是无效数据
	 * @param context
	 * @param requestUrl 请求url
	 * @param info 缓存信息
	 */
	public static synchronized void put(Context context, String requestUrl, String info) {
		if (!isValidString(info)) {
			return;
		}

		String fileName = Integer.toHexString(requestUrl.hashCode()) + "." + SUFFIX;
		writeFile(context, fileName, info.getBytes());
	}

	private static void writeFile(Context context, String fileName, byte[] bytes) {
		try {
			FileOutputStream fout = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			fout.write(bytes);
			fout.close();
		} catch (Exception e) {
			LogUtil.e(TAG, e);
		}
	}

	private static byte[] readFile(Context context, String fileName) {
		byte[] buffer = null;

		try {
			FileInputStream fin = context.openFileInput(fileName);
			// available() is treated as the whole file size; an empty file returns null, so get
			// reports no cached entry.
			int length = fin.available();
			if (length <= 0) {
				return null;
			}
			buffer = new byte[length];
			fin.read(buffer);
			fin.close();
		} catch (Exception e) {
			LogUtil.e(TAG, e);
		}

		return buffer;
	}

	/**
	 * 长度大于CACHE_MIN_SIZE时认为是有效的json串
	 * @param data 字符串
	 * @return
	 */
	public static boolean isValidString(String data) {
		// Length 16 or more passes; null, or a length of 15 or less, fails.
		if ((data != null) && (data.length() > CACHE_MIN_SIZE)) {
			return true;
		}else {
			return false;
		}
	}
}
