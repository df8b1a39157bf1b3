/*
 * Fetches one category's videos page by page and reports each outcome by posting a CategoryEvent.
 * The page state lives in the instance: mPage holds the current page, mTotalPage the server's
 * total, and mList every item loaded since the last refresh. getCmd builds the request URL and
 * also moves the page counter. The callback parses the reply and posts either ID_DONE with the
 * full list or ID_ERROR.
 */
package com.tencent.mhoapp.video;

import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.common.base.EventAgent;
import com.tencent.mhoapp.common.mvp.IModel;
import com.tencent.mhoapp.common.net.IRequest;
import com.tencent.mhoapp.common.net.NetHelper;
import com.tencent.mhoapp.common.tools.CLog;
import com.tencent.mhoapp.entity.Video;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryModel implements IModel {

	private static final String TAG = "VideoCenterModel";
	private List<Video> mList = new ArrayList<Video>();
	
	private int mTotalPage = 1;
	private int mPage = 1;

	public void loadPage(final String id,final boolean isRefresh) {
		// Holds the page this call advanced to (0 if it did not advance), so that error rolls back
		// only this call's own increment.
		final int[] advancedPage = {0};
		IRequest req = new IRequest() {
			@Override
			public String getCmd() {
				// A refresh restarts at page 1; load-more steps forward from the current page, so
				// page 2 of 5 becomes 3.
				if(isRefresh){
					mPage = 1;
				}else{
					// no more pages to load
					if(mPage >= mTotalPage){
						return "";
					}else{
						mPage++;
						advancedPage[0] = mPage;
					}
				}
				// The id fills the id parameter (%1$s) and the page number fills the page
				// parameter (%2$s); each page holds 20 items.
				return String.format("http://api.example/wmp/v2/?p0=21&p1=searchKeywordsList&source=mho_app_search&page=%2$s&pagesize=20&order=sIdxTime&type=iSubType&id=%1$s&r0=script&r1=userObj", id, Integer.valueOf(mPage));
			}
		};

		NetHelper.Callback<String> cb = new NetHelper.Callback<String>() {
			@Override
			public void success(String result) {
				CLog.i(TAG, "loadPage: " + result.toString());
				try {
					// response is a script "var userObj=...;" wrapping the JSON
					int s = "var userObj=".length();
					int e = result.lastIndexOf(";");
					// Cuts from just after the prefix up to the final semicolon, leaving only the
					// JSON object text.
					String tmp = result.substring(s, e);
					JSONObject rs = new JSONObject(tmp);
					int status = rs.optInt("status",-1);
					// Only status 0 posts an event; any other status, or an exception while
					// parsing, posts nothing.
					if(status == 0){
						JSONObject msg = rs.optJSONObject("msg");
						mTotalPage = msg.optInt("totalpage",1);
						// Takes the page number from the server, overwriting the value that getCmd
						// incremented.
						mPage = msg.optInt("page",1);
						JSONArray list = msg.optJSONArray("result");
						if(isRefresh){
							mList.clear();
						}
						for(int i = 0; i < list.length(); i++){
							Video video = new Video(list.optJSONObject(i));
							mList.add(video);
						}
						CategoryEvent event = new CategoryEvent();
						event.id = CategoryEvent.ID_DONE;
						// The event carries the model's own list, not a copy, and later loads
						// change that list, so a receiver that keeps the items copies them.
						event.list = mList;
						EventAgent.post(event);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void error(int code, String msg) {
				CLog.d(TAG, "loadList: list load error");
				// Example: advancing from page 2 to 3 and then failing while mPage is still 3 sets
				// it back to 2, so the next load-more asks for page 3 again.
				if(advancedPage[0] != 0 && mPage == advancedPage[0]){
					mPage = advancedPage[0] - 1;
				}
				CategoryEvent event = new CategoryEvent();
				event.id = CategoryEvent.ID_ERROR;
				EventAgent.post(event);
			}
		};
		Mho.getInstance().loadString(req, cb);
	}
}
