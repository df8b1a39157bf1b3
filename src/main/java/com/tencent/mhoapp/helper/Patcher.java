/*
 * Applies hot-fix patches with AndFix's PatchManager. init applies stored patches at startup and
 * prepares the patch directory on external storage. addPatch asks a fixed configuration URL
 * whether the current version code has a patch. A listed patch is downloaded into that directory
 * and handed to the PatchManager in the application's mPatchManager field. The static mLastTime,
 * set only after a patch is added, throttles later checks, and failures at each step are reported
 * through Analysis.patchStatus.
 */
package com.tencent.mhoapp.helper;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.euler.andfix.patch.PatchManager;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.common.net.FileRequest;
import com.tencent.mhoapp.common.net.IRequest;
import com.tencent.mhoapp.common.net.NetHelper;
import com.tencent.mhoapp.common.tools.CLog;

import java.io.File;

import org.json.JSONObject;

public class Patcher {
	
	public static final String APP_PATH = "mhoapp";

	private static final String TAG = "Patcher";
	
	private static long mLastTime = 0L;

	public static PatchManager init(Mho app) {
		PatchManager pm = new PatchManager(app);
		// init with the version name must come before loadPatch, which applies patches stored by
		// earlier runs.
		pm.init(Mho.versionName);
		pm.loadPatch();
		File mPatchDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), APP_PATH);
        // Creates the external patch directory when it is missing. If a plain file occupies that
        // path, it is deleted and the error is only logged, so the directory is not created on
        // this call.
        if (!mPatchDir.exists() && !mPatchDir.mkdirs()) {
            Log.e(TAG, "app directory create error.");
        } else if (!mPatchDir.isDirectory()) {
            mPatchDir.delete();
            Log.e(TAG, "app directory is not a directory.");
        }
		return pm;
	}
	
	public static void addPatch(final Mho app) {
		// check at most once every 3 minutes after a patch was added
		if (System.currentTimeMillis() - mLastTime >= 3 * 60 * 1000) {
			IRequest request = new IRequest() {

				@Override
				public String getCmd() {
					return "http://mho.qq.com/app/patch/patch.json";
				}
			};
			NetHelper.Callback<JSONObject> callback = new NetHelper.Callback<JSONObject>() {

				@Override
				public void success(JSONObject result) {
					// The configuration is a JSON object keyed by version code as a string, so
					// versionCode 12 looks up "12". A missing key yields an empty string and
					// nothing is downloaded.
					String patchUrl = result.optString(Mho.versionCode + "", "");
					if (!TextUtils.isEmpty(patchUrl)) {
						CLog.i(TAG, "version " + Mho.versionCode + " had a patch to download");
						CLog.i(TAG, "patchUrl:" + patchUrl);
						downloadPatch(app, patchUrl);
					} else {
						CLog.i(TAG, "version " + Mho.versionCode + " had no patch to download");
					}
				}

				@Override
				public void error(int code, String msg) {
					CLog.i(TAG, "network error " + code + "; " + msg);
					Analysis.patchStatus(Mho.getInstance(), Mho.versionCode, "checking patch configuration error");
				}
			};
			app.load(request, callback);
		}
	}

	@SuppressWarnings("deprecation")
	private static void downloadPatch(final Mho app, String patchUrl) {
		String fileName = patchUrl.substring(patchUrl.lastIndexOf("/"));
		String patchPath = new StringBuilder("")
			.append(Environment.getExternalStorageDirectory().getAbsolutePath())
			.append("/").append(APP_PATH).append(fileName).toString();
		CLog.i(TAG, "patchPath:" + patchPath);
		File patch = new File(patchPath);
		// An existing file with that name is taken as already handled. It is neither downloaded
		// again nor added, and mLastTime is not updated.
		if (patch.exists()) {
			CLog.d(TAG, "exists the patch file in mho app directory.");
		} else {
			FileRequest fileRequest = new FileRequest(
					patchPath,
					patchUrl,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								// The download listener checks the file on disk again before
								// adding it. Only a successful addPatch updates mLastTime and
								// starts the three-minute wait.
								File patch = new File(patchPath);
								if (patch.exists()) {
									app.mPatchManager.addPatch(patchPath);
									mLastTime = System.currentTimeMillis();
									CLog.d(TAG, "apatch:" + patchPath + " added.");
								} else {
									CLog.d(TAG, "apatch:" + patchPath + " not found.");
									Analysis.patchStatus(Mho.getInstance(), Mho.versionCode, "patch from download directory file not found");
								}
							} catch (Exception e) {
								CLog.e(TAG, "", e);
								Analysis.patchStatus(Mho.getInstance(), Mho.versionCode, "patch from download directory exception");
							}
						}
					},
					new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							Analysis.patchStatus(Mho.getInstance(), Mho.versionCode, "patch from network error");
						}
					});
			app.load(TAG, fileRequest);
		}
	}

}
