/*
 * Keeps one process-wide AsyncHttpClient, with a 10 second timeout and the shared HttpUtils thread
 * pool, and starts the processor that matches a media URL request. getMediaUrl chooses the
 * processor and calls its execute(). AuthParam carries cookie and open-API credentials to the
 * processors.
 */
package com.tencent.qqlive.mediaplayer.vodcgi;

import android.text.TextUtils;

import com.tencent.qqlive.mediaplayer.http.AsyncHttpClient;
import com.tencent.qqlive.mediaplayer.utils.HttpUtils;

import java.util.Map;

public class VideoServices {

    private static VideoServices videoServices = null;

    private AsyncHttpClient httpClient;

    /**
     * Created lazily under the class lock, so all callers share one instance and one HTTP client.
     */
    public static synchronized VideoServices create() {
        if (videoServices == null) {
            videoServices = new VideoServices();
        }
        return videoServices;
    }

    private VideoServices() {
        this.httpClient = new AsyncHttpClient();
        this.httpClient.setTimeout(10 * 1000);
        this.httpClient.setThreadPool(HttpUtils.THREAD_POOL_EXECUTOR);
    }

    public void getMediaUrl(int playerID, 
                            String vid,
                            String uin,
                            String upc,
                            int dlType,
                            String defn,
                            boolean isCharge,
                            boolean isDrm,
                            Map<String, String> extraParamsMap,
                            AuthParam authParam,
                            MediaUrlCallback callback) {
        // A non-empty upc comes first, even when extraParamsMap has "eduext". That key routes to
        // the edu processor with its value, which may itself be null. Otherwise the general
        // processor receives the whole map.
        try {
            if (!TextUtils.isEmpty(upc)) {
                MediaUrlProcessorForUpc processor = new MediaUrlProcessorForUpc(playerID, this.httpClient, vid, uin,
                        upc, dlType, defn, isCharge, isDrm, authParam, callback);
                processor.execute();
                return;
            } else if (extraParamsMap != null && extraParamsMap.containsKey("eduext")) {
                String eduExt = extraParamsMap.get("eduext");
                MediaUrlProcessorForEdu processor = new MediaUrlProcessorForEdu(playerID, this.httpClient, vid, uin,
                        eduExt, dlType, defn, isCharge, isDrm, authParam, callback);
                processor.execute();
                return;
            } else {
                MediaUrlProcessor processor = new MediaUrlProcessor(playerID,
                        this.httpClient, vid, uin, dlType,
                        defn, isCharge, isDrm, extraParamsMap, authParam, callback);
                processor.execute();
                return;
            }
        } catch (Exception e) {
            // Any exception while building or starting a processor becomes failure 1002, with only
            // the exception message and no cause.
            callback.onFailure(playerID, 1002,
                    0, e.getMessage(), null);
        }
    }

    public static class AuthParam {
        private String cookie = "";

        private String openId;
        private String accessToken;
        private String oauthConsumerKey;
        private String pf;

        /**
         * Sets all four open-API values together; any argument passed as null replaces the earlier
         * value.
         */
        public void setOpenApi(String openId, String accessToken, String oauthConsumeKey, String pf) {
            this.openId = openId;
            this.accessToken = accessToken;
            this.oauthConsumerKey = oauthConsumeKey;
            this.pf = pf;
        }
        
        public void setCookie(String cookie) {
            this.cookie = cookie;
        }
        
        public String getCookie() {
            return this.cookie;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public String getOauthConsumeKey() {
            return oauthConsumerKey;
        }

        public String getOpenId() {
            return openId;
        }

        public String getPf() {
            return pf;
        }
    }
}
