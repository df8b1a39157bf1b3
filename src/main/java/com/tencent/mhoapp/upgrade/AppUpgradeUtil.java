/*
 * Holds process-wide upgrade state in static fields: the latest VersionInfo, whether a check has
 * finished, and whether the update dialog was already shown. checkAppVersion runs a
 * VersionConfigParser in parallel, stores its result in mVersionInfo on the main thread, then
 * notifies the stored callback; getUpgradeAppInfo and needShowUpdateDialog read that cached result
 * afterwards.
 */
package com.tencent.mhoapp.upgrade;

import com.tencent.mhoapp.common.tools.CLog;
import com.tencent.mhoapp.upgrade.VersionConfigParser.VersionInfo;
import com.tencent.mhoapp.util.Utils;

public class AppUpgradeUtil {
    private static final String TAG = "AppUpgradeUtil";
    private static boolean mUpgradeDialogShowedFlag = false;

    private static boolean mChecked = false;
    private static VersionInfoDownloadedCallback mCallback = null;

    public interface VersionInfoDownloadedCallback {
        public void onVersionInfoDownloaded(VersionInfo info);
    }

    /**
     * 获取远程升级的app信息
     * @param cb    获取后的回调函数
     */
    public static void checkAppVersion(final VersionInfoDownloadedCallback cb) {
        CLog.d(TAG, "checkAppVersion");
        // After a finished check, later calls make no network request and answer at once with a
        // new default VersionInfo (hasNewVersion false); the stored result stays readable through
        // getUpgradeAppInfo.
        if(mChecked){   // already checked
            cb.onVersionInfoDownloaded(new VersionInfo());
        }else {
            // Only the latest callback is kept, so if two checks overlap, both results go to the
            // later caller.
            mCallback = cb;
            Utils.executeAsyncTaskParallel(new VersionConfigParser() {
                @Override
                protected void onPostExecute(Object o) {
                    VersionInfo info = null;
                    // Null comes from a missing URL, a disabled channel, a server code not above
                    // the installed one or a parse failure; it becomes a default VersionInfo, so
                    // mVersionInfo is never set to null here.
                    if (o == null) {
                        info = new VersionInfo();
                    } else {
                        info = (VersionInfo) o;
                    }

                    CLog.d(TAG, "hasNewVersion:" + info.hasNewVersion + " forceUpdate:" + info.forceUpdate + " versionCode:" + info.versionCode);
                    mVersionInfo = info;

                    VersionInfoDownloadedCallback cb = mCallback;
                    if (cb != null) {
                        cb.onVersionInfoDownloaded(info);
                        // The check counts as finished only if a callback was present to receive
                        // the result.
                        mChecked = true;
                    }
                }
            }, new String[0]);
        }

    }

    public static VersionInfo getUpgradeAppInfo(){
        return mVersionInfo;
    }
    private static VersionInfo mVersionInfo = new VersionInfo();

    public static boolean needShowUpdateDialog(){
        // E.g. hasNewVersion true, forceUpdate false and the shown flag true gives false; with
        // forceUpdate true it gives true whatever the flag says.
        return (mVersionInfo.hasNewVersion && mVersionInfo.forceUpdate) || (mVersionInfo.hasNewVersion && !mUpgradeDialogShowedFlag);
    }

    public static void setUpdateDialogHasBeenShowed(boolean flag){
        mUpgradeDialogShowedFlag = flag;
    }
}
