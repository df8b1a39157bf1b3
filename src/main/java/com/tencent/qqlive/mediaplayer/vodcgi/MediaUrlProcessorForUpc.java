/*
 * A MediaUrlProcessor that adds one request parameter and nothing else. upcParams wraps the given
 * upc in a new map under the key "upc", and the constructor passes that map to the parent
 * constructor as its extra-parameter argument. A null upc is stored as a null value, since HashMap
 * accepts one.
 */
package com.tencent.qqlive.mediaplayer.vodcgi;

import com.tencent.qqlive.mediaplayer.http.AsyncHttpClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Gets the play urls for a user of a carrier's free-traffic plan: the usual requests, carrying the
 * user's pseudo code (upc).
 */
public class MediaUrlProcessorForUpc extends MediaUrlProcessor {

	public MediaUrlProcessorForUpc(int playerID, AsyncHttpClient httpClient, String vid, String uin, String upc,
			int dlType, String defn, boolean isCharge, boolean isDrm, VideoServices.AuthParam authParam,
			MediaUrlCallback callback) throws Exception {
		super(playerID, httpClient, vid, uin, dlType, defn, isCharge, isDrm, upcParams(upc), authParam, callback);
	}

	private static Map<String, String> upcParams(String upc) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("upc", upc);
		return params;
	}
}
