/*
 * Shows a news headline list fetched from a fixed query url, plus three buttons that open fixed
 * pages in BrowserActivity. Each onResume reloads the list. A successful load rebuilds mListData,
 * reattaches the adapter and starts a Handler loop that scrolls the list three rows every three
 * seconds. Links and most buttons require Mho.haveA1 and send the user to LoginActivity otherwise.
 */
package com.tencent.mhoapp.guildhall;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.R;
import com.tencent.mhoapp.common.base.BaseFragment;
import com.tencent.mhoapp.common.net.IRequest;
import com.tencent.mhoapp.common.net.NetHelper;
import com.tencent.mhoapp.common.tools.CLog;
import com.tencent.mhoapp.common.tools.ViewHolder;
import com.tencent.mhoapp.entity.NewsItem;
import com.tencent.mhoapp.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GuildhallFragment extends BaseFragment {
	private static final String TAG = "GuildhallFragment";
	private View mView = null;
	private ListView mListView;
	private Button mBBS, mBaidu, mBuluo;
	private List<NewsItem> mListData = new ArrayList<NewsItem>();
	private boolean mIsRunning = false;
	private int mPage = 0;
    private static final int mRollingTime = 3 * 1000;
	/**
	 * Each message selects row mPage * 3, then advances mPage. With seven items the rows are 0, 3
	 * and 6; at that point mPage becomes 3, which is greater than 7 / 3 = 2, so it resets to 0.
	 * The loop reposts itself only while mIsRunning is true.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (mListView == null) {
				mIsRunning = false;
			} else {
				int row = mPage * 3;
				if (row > mListData.size()) {
					row = 0;
				}
				mListView.setSelection(row);
				mPage++;
				if (mPage > mListData.size() / 3) {
					mPage = 0;
				}
				if (mIsRunning) {
					mHandler.sendEmptyMessageDelayed(0, mRollingTime);
				}
			}
		};
	};
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
				// Only the guildhall_baidu button works without Mho.haveA1; the other two open
				// LoginActivity instead.
				if (v.getId() != R.id.guildhall_baidu && !Mho.haveA1) {
					LoginActivity.start(getActivity());
					return;
				}
				switch (v.getId()) {
					case R.id.guildhall_bbs: {
						String url = "http://wsq.discuz.qq.com/?siteid=177";
						BrowserActivity.start(getActivity(), "官方论坛", url);
						break;
					}

					case R.id.guildhall_baidu: {
						String url = "http://tieba.baidu.com/f?kw=%E6%80%AA%E7%89%A9%E7%8C%8E%E4%BA%BAol&mo_device=1";
						BrowserActivity.start(getActivity(), "怪物猎人OL贴吧", url);
						break;
					}

					case R.id.guildhall_buluo: {
						String url = "http://s.p.qq.com/pub/jump?d=AAAQV0LK&_wv=1027";
						BrowserActivity.start(getActivity(), "兴趣部落", url);
						break;
					}
				}
		}
	};

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			CLog.i(TAG, "click list view position = " + position);
			NewsItem news = mListData.get(position);
			// Urls on this host open without a login check; other urls need Mho.haveA1 and are
			// opened with the extra true argument.
			if (news.shareUrl.contains("http://tieba.baidu.com/")) {
				TGTUtils.openUrl(getActivity(), news.title, news.shareUrl);
			} else {
				if (Mho.haveA1) {
					TGTUtils.openUrl(getActivity(), news.title, news.shareUrl, true);
				} else {
					LoginActivity.start(getActivity());
				}
			}
		}
	};

	private BaseAdapter mAdapter = new BaseAdapter() {

		@Override
		public int getCount() {
			return mListData.size();
		}

		@Override
		public Object getItem(int position) {
			return mListData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.guildhall_top_news_item, null);
			}
			TextView title = ViewHolder.<TextView> findViewById(convertView,
					R.id.guildhall_top_news_item_title);
			title.setText(mListData.get(position).title);
			return convertView;
		}
	};

	private void resumeScroll() {
		// Starts the loop only when it is not already running and there is data. removeMessages(0)
		// drops any message still pending, so only one chain of messages runs.
		if (!mIsRunning && mListData.size() > 0) {
			mHandler.removeMessages(0);
			mIsRunning = true;
			mHandler.sendEmptyMessageDelayed(0, mRollingTime);
		}
	}

    @Override
    public void onStop() {
    	super.onStop();
		// Only clears the flag; a message that is already queued still scrolls once and then does
		// not repost.
		mIsRunning = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        setupData();
    }

	@Override
	protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept and reused across view recreations. Its old parent has all
		// children removed first, so the same view can be returned and attached again.
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_guildhall, null, false);

			initViews();
		} else {
			ViewGroup vg = (ViewGroup) mView.getParent();
			if (vg != null) {
				vg.removeAllViews();
			}
		}
		return mView;
	}

	private void initViews() {
		mListView = (ListView) mView.findViewById(R.id.guildhall_top_news);
		mBBS = (Button) mView.findViewById(R.id.guildhall_bbs);
		mBaidu = (Button) mView.findViewById(R.id.guildhall_baidu);
		mBuluo = (Button) mView.findViewById(R.id.guildhall_buluo);

		mListView.setOnItemClickListener(mItemClickListener);
		mBBS.setOnClickListener(mClickListener);
		mBaidu.setOnClickListener(mClickListener);
		mBuluo.setOnClickListener(mClickListener);
	}

	private void setupData() {
		moveToState(4);
		IRequest request = new IRequest() {

			@Override
			public String getCmd() {
				return "http://apps.game.qq.com/ams/news/queryInfo.php?action=listInfo&format=0&sort=0&page=1&type=20109";
			}
		};

		NetHelper.Callback<JSONObject> callback = new NetHelper.Callback<JSONObject>() {

			@Override
			public void success(JSONObject result) {
				// The list changes only on retCode 0; any other code and the error callback leave
				// the current list as it is.
				int retCode = result.optInt("retCode");
				if (retCode == 0) {
					// The adapter is detached before mListData is cleared and refilled, so the
					// list does not draw from a half-built data set.
					mListView.setAdapter(null);
					mListData.clear();
					final JSONObject jData = result.optJSONObject("jData");
					final JSONArray list = jData.optJSONArray("list");
					for (int i = 0; i < list.length(); i++) {
						final JSONObject item = list.optJSONObject(i);
						int infoId = item.optInt("iInfoId", 0);
						String title = item.optString("sTitle", "");
						if (TextUtils.isEmpty(title)) {
							// A fixed placeholder title is used when sTitle is missing or empty.
							title = "怪物猎人的新闻标题";
						}
						String shareUrl = item.optString("sDetailUrl");
						if (TextUtils.isEmpty(shareUrl)) {
							// The item falls back to sRedirectAddress when sDetailUrl is missing
							// or empty.
							shareUrl = item.optString("sRedirectAddress");
						}
						int haveTop = item.optInt("sIsTop");
						mListData.add(new NewsItem(infoId, title, shareUrl, haveTop));
					}
					mListView.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
					// If the loop is already running it keeps going with the new data; if the list
					// came back empty, nothing is started.
					resumeScroll();
				}
			}

			@Override
			public void error(int errCode, String errMsg) { }
		};
		Mho.getInstance().load(request, callback);
	}

}
