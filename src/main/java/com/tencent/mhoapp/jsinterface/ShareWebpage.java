/*
 * Opens a share dialog for a web page using the title, description, URL and icon key that the page
 * supplies. The title and description are URL-decoded twice before use. share always returns null.
 */
package com.tencent.mhoapp.jsinterface;

import android.content.Context;

import com.tencent.mhoapp.R;
import com.tencent.rhino.common.share.ShareMachine;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareWebpage {
	public ShareWebpage(Context ctx) {
		mContext = ctx;
	}
	
	
	
	public String share(JSONObject json){
		try {
		String share_title = json.getString("title");
		share_title = decode(share_title);
		String share_desc = json.getString("desc");
		share_desc = decode(share_desc);
		String url = json.getString("url");
		String icon_id = json.getString("icon_id");
		// Any icon_id other than "game1" or "game2" keeps the default icon.
		int icid = R.drawable.icon;
		if (icon_id != null && icon_id.equals("game1")) {
			icid = R.drawable.mcdyj;
		}
		if (icon_id != null && icon_id.equals("game2")) {
			icid = R.drawable.yyy;
		}
		
		ShareMachine sm = ShareMachine.getInstance(mContext.getApplicationContext(), "YOUR_WECHAT_APP_ID");
		sm.setDialogColors(mContext.getResources().getColor(R.color.share_dialog_title), mContext.getResources().getColor(R.color.share_dialog_content));
		sm.withButtonBar(false);
		// The title is passed both as the first text argument and again beside the description.
		sm.share(mContext, share_title, icid, url, share_title, share_desc, "");
		} catch (JSONException e){
			e.printStackTrace();
		}
		return null;
	}
	
	public String decode(String w){
		// If decoding fails, the input is returned unchanged.
		String ret = w;
		try {
			//after the JSONObject was passed to Java, the string is double-encoded.
			ret = URLDecoder.decode(URLDecoder.decode(w, "UTF-8"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	public Context mContext;

}
