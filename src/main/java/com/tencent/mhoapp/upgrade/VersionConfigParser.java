/*
 * Loader subclass for the app version config: it picks the URL by install channel, caches under
 * ver_timestamp and ver_info, and builds a VersionInfo only when this channel is enabled and the
 * server's appVersionCode exceeds the installed code. Every other outcome, malformed JSON
 * included, gives null, which AppUpgradeUtil turns into an empty VersionInfo. Before returning, it
 * rewrites appVersionInfo.appDownloadUrl to a channel-specific page, which SettingActivity later
 * opens.
 */
package com.tencent.mhoapp.upgrade;

import android.content.Context;

import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.common.tools.CLog;
import com.tencent.stat.StatConfig;
import com.tencent.mhoapp.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * app the version info config parser
 */
public class VersionConfigParser extends VersionConfigLoader {

    private static final String TAG = "AppUpgradeUtil";
    private static final String CDN_ROOT_URL = "http://game-portal.example/app/";
    private static final String APK_NAME = "mho-";

    private static final String APP_CONFIG_URL = "http://game-portal.example/app/mho_appconfig.json";
    private static final String APP_CONFIG_INTERNAL_URL = "http://game-portal.example/app/mho_appconfig.json";

    /**
     * Preference keys for the cached timestamp and raw config text, supplied to the base loader.
     */
    static final String SP_VER_TIMESTAMP = "ver_timestamp";
    static final String SP_VER_INFO = "ver_info";

    /**
     * A default instance reports no new version, forceUpdate false, versionCode 0 and a null
     * jVersionInfo.
     */
    public static class VersionInfo {
        public boolean hasNewVersion;
        public boolean forceUpdate;
        public JSONObject jVersionInfo;
        public int versionCode;
    }

    @Override
    protected String getDownloadUrl() {
        Context ctx = Mho.getInstance().getApplicationContext();
        // The install channel decides between the two URL constants; the comparison with internal
        // is exact and case-sensitive.
        final String channel = StatConfig.getInstallChannel(ctx);
        CLog.d(TAG, "channel: " + channel);
        String url = APP_CONFIG_URL;
        if(channel.equals("internal"))
            url = APP_CONFIG_INTERNAL_URL;
        CLog.d(TAG, "config_url: " + url);
        return url;
    }

    @Override
    protected String getLocalLastModifiedTimeKey() {
        return SP_VER_TIMESTAMP;
    }

    @Override
    protected String getContentKey() {
        return SP_VER_INFO;
    }

    @Override
    protected Object parseContent(String strContent) {
        if (strContent == null) return null;

        final String channel = StatConfig.getInstallChannel(Mho.getInstance().getApplicationContext());
        try {
            JSONObject localJson = new JSONObject(strContent);
            // The value is unused, but getInt throws when configVersion is absent or not numeric,
            // so such a config parses to null.
            localJson.getInt("configVersion");
            boolean enableAll = localJson.getBoolean("enableAll");
            // enableAll true enables every channel; otherwise the channel must match an
            // enableChannels entry exactly, e.g. entries a and b enable channel b but return null
            // for c; a missing array throws and also gives null.
            boolean enableMe = enableAll;
            if(enableAll != true){
                JSONArray array = localJson.getJSONArray("enableChannels");
                if(array != null && array.length() > 0){
                    for(int i=0; i<array.length(); ++i){
                        String chan = array.getString(i);
                        if(channel.equals(chan)){
                            enableMe = true;
                            break;
                        }
                    }
                }
            }

            if(enableMe == false){
                CLog.i(TAG, "Don't check new version for me.");
                return null;
            }

            JSONObject jappversion = null;
            jappversion = localJson.getJSONObject("appVersionInfo");
            int code = jappversion.getInt("appVersionCode");
            // Only a strictly higher code counts: server 12 against installed 12 gives null, 13
            // gives a VersionInfo.
            if (code > Utils.getVersionCode(Mho.getInstance().getApplicationContext())) {
                // Replaces any server-given download link with a page carrying the channel as the
                // code parameter; the edited object is put back so jVersionInfo holds the
                // rewritten link.
                String realApkUrl = "http://game-portal.example/act/a20150212app/index.htm?code="+channel;
                jappversion.put("appDownloadUrl", realApkUrl);
                localJson.put("appVersionInfo", jappversion);

                VersionInfo info = new VersionInfo();
                info.hasNewVersion = true;
                // Read from the top level, not from appVersionInfo; if it is missing, getBoolean
                // throws and the whole result becomes null.
                info.forceUpdate = localJson.getBoolean("forceUpdate");
                info.jVersionInfo = localJson;
                info.versionCode = code;
                return info;
            }else{
                return null;
            }
        } catch (JSONException e) {
            // Any JSON error is only printed, and the method falls through to return null.
            e.printStackTrace();
        }
        return null;
    }

}
