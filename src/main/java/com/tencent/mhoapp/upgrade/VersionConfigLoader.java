/*
 * Background task that fetches a text config only when the server copy is newer than the cached
 * timestamp, parses it, and keeps the raw text and timestamp in the shared preferences as a
 * fallback for later runs. doInBackground chooses the URL and calls NetUtils.downloadIfModified,
 * then onDownloadInfo decides between the fresh and the cached text. Subclasses supply the parser,
 * the two preference keys and the onPostExecute handling of the parsed object.
 */
package com.tencent.mhoapp.upgrade;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.util.NetUtils;

/**
 * 版本配置文件获取加载，包括下载，本地缓存
 */
public abstract class VersionConfigLoader extends AsyncTask<String, Integer, Object> {

    private static final String DEFAULT_CHARSET = "UTF-8";

    @Override
    protected Object doInBackground(String... params) {
        // The subclass URL wins; the first execute argument is used only when getDownloadUrl
        // returns null, and with neither the task yields null without any network call.
        String url = getDownloadUrl();
        if (url == null && params.length >= 1) {
            url = params[0];
        }
        if (url == null) return null;

        NetUtils.DownloadInfo downloadInfo = NetUtils.downloadIfModified(url, getLocalLastModifiedTime(), getCharsetName());
        return onDownloadInfo(downloadInfo);
    }

    protected abstract Object parseContent(String content);

    protected String getDownloadUrl() {
        return null;
    }

    protected String getCharsetName() {
        return DEFAULT_CHARSET;
    }

    protected abstract String getLocalLastModifiedTimeKey();

    protected abstract String getContentKey();

    protected long getLocalLastModifiedTime() {
        SharedPreferences sp = ResourceUtil.getGlobalSharedPreferences(Mho.getInstance().getApplicationContext());
        // Defaults to 0 when no timestamp has been stored yet, as on a first run.
        return sp.getLong(getLocalLastModifiedTimeKey(), 0);
    }

    protected Object onDownloadInfo(NetUtils.DownloadInfo downloadInfo) {
        Object ret = null;
        if (downloadInfo != null) {
            // A non-null info with null content is read as the server copy being unchanged, so the
            // cached text is parsed instead.
            if (downloadInfo.content == null) {
                // no need to update
                ret = parseLocalContent();
            } else {
                String strContent = downloadInfo.content;
                ret = parseContent(strContent);
                // Text and timestamp are saved only after a successful parse, so a bad download
                // never replaces a good cached copy; commit writes synchronously, which runs here
                // on the background thread.
                if (ret != null) {
                    SharedPreferences.Editor editor = ResourceUtil.getGlobalSharedPreferencesEditor(Mho.getInstance().getApplicationContext());
                    editor.putLong(getLocalLastModifiedTimeKey(), downloadInfo.modifiedTime);
                    editor.putString(getContentKey(), strContent);
                    editor.commit();
                } else {
                    // parse downloaded content failed, get local content
                    ret = parseLocalContent();
                }
            }
        } else {
            // nothing downloaded, just get local content
            ret = parseLocalContent();
        }
        return ret;
    }

    private Object parseLocalContent() {
        String strContent = getLocalContent();
        // With nothing cached, null reaches parseContent, so every parser must accept null.
        return parseContent(strContent);
    }

    protected String getLocalContent() {
        SharedPreferences sp = ResourceUtil.getGlobalSharedPreferences(Mho.getInstance().getApplicationContext());
        return sp.getString(getContentKey(), null);
    }

}
