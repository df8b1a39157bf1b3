/*
 * Keeps static, process-wide caches of the channel list, billboard texts, module list, footer
 * items and the current user, and fills them from requests sent through Mho.getInstance().load.
 * launch starts the channel, module and footer loads with no callbacks, so callers check
 * hasChannel, hadModules or hadBelowAd later; the public overloads report RESULT_OK or RESULT_FAIL
 * through Callback instead. Each success handler clears its list before refilling it, while error
 * handlers leave earlier contents in place. loadChannel also tracks ChannelStatus and hands a good
 * response to saveNetResponse, and loadLastChannels rebuilds channels from a response string the
 * caller supplies.
 */
package com.tencent.mhoapp;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.mhoapp.common.net.IRequest;
import com.tencent.mhoapp.common.net.NetHelper;
import com.tencent.mhoapp.common.tools.CLog;
import com.tencent.mhoapp.entity.Billbord;
import com.tencent.mhoapp.entity.Channel;
import com.tencent.mhoapp.entity.FoundFooterItem;
import com.tencent.mhoapp.entity.FoundItem;
import com.tencent.mhoapp.entity.Message;
import com.tencent.mhoapp.net.BelowAdRequest;
import com.tencent.mhoapp.net.ChannelListRequest;
import com.tencent.mhoapp.net.FoundRequest;
import com.tencent.mhoapp.net.FoundTextRequest;
import com.tencent.mhoapp.net.UserInfoRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oicq.wlogin_sdk.request.Ticket;
import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;
import oicq.wlogin_sdk.tools.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信息预加载模块
 *
 */
public class Preload {
	private static final String TAG = "Preload";
	
	public static final String NEWEST_MESSAGE_MTS = "newest_message_mts";

	public static final int CHANNEL_UPDATED = 0;
	public static final int CHANNEL_WAITTING = 1;
	public static final int CHANNEL_ERROR = 2;
	/**
	 * Set to CHANNEL_WAITTING at the start of every loadChannel, CHANNEL_UPDATED after a full
	 * parse, and CHANNEL_ERROR through the error handler, which also covers a null response, a
	 * nonzero retCode and a parse failure.
	 */
	public static int ChannelStatus = CHANNEL_WAITTING;// 获取频道成功 0 waitting
	/**
	 * Shared by loadChannel and loadLastChannels; both clear and rebuild this same list rather
	 * than replacing it.
	 */
	public static List<Channel> mChannel = new ArrayList<Channel>();
	/**
	 * Assigned only in the loadUserInfo callback; hasUser just tests it for null.
	 */
	private static UserInfoRequest.User mUser;

	public static List<Billbord> mFoundText = new ArrayList<Billbord>();
	public static List<FoundFooterItem> mBelowAdList = new ArrayList<FoundFooterItem>();
	public static List<FoundItem> mModuleList = new ArrayList<FoundItem>();

	/**
	 * The loaders pass RESULT_OK or RESULT_FAIL, but checkNewMsg passes an unread-message count
	 * through the same method.
	 */
	public static interface Callback {
		/**
		 * 加载信息
		 * @param result 0成功；1失败
		 */
		public void onResult(int result);
	}

	public static final int RESULT_OK = 0;
	public static final int RESULT_FAIL = 1;
	/**
	 * The same testid goes to each request; loadFoundText and loadUserInfo are not started here.
	 */
	public static void launch(String testid) {
		preLogin();
		loadChannel(testid);
		loadFoundList(testid);
		loadBelowAdList(testid);
	}

	/**
	 * Reads the stored account name, then looks up the wtlogin info and the 0x40 ticket for it;
	 * the key is the ticket signature converted by util.buf_to_string, or an empty string when no
	 * ticket exists.
	 */
	private static void preLogin() {
		Map<String, Object> params = new HashMap<String, Object>();

		String account = ConfigManager.getInstance().getStringConfig("account_name");
		WloginSimpleInfo info = ConfigManager.getInstance().getWtloginInfo(account);
		Ticket ticket = ConfigManager.getInstance().getWtloginTicket(account, 0x40);

		params.put("uin", info._uin);
		params.put("keyType", 0);
		params.put("key", ticket == null ? "" : util.buf_to_string(ticket._sig));
		params.put("appId", 0L); // app id placeholder
		params.put("nickname", new String(info._nick));
	}

	/**
	 * Time of the last accepted successful message response; 0 means none has been accepted yet.
	 */
	private static long mLastUpdate = 0; // 最后一次更新的时间戳
	public static void checkNewMsg(String uin, final Callback callback) {
		final String url = "http://api.example/apis/v1/mho/xinge?cmd=GET&bid=mho&mid=xinge&uin=" + uin;
		IRequest msgReq = new IRequest() {
			@Override
			public String getCmd() {
				return url;
			}
		};
		NetHelper.Callback<JSONObject> cb = new NetHelper.Callback<JSONObject>() {
			@Override
			public void success(JSONObject response) {
				// Drops any response arriving within 60000 ms of the last accepted one, and the
				// callback is not called then; e.g. accepted at t, a reply at t+30 s is ignored,
				// one at t+61 s is processed.
				if (mLastUpdate != 0 && mLastUpdate > System.currentTimeMillis() - 60000L) {
					return;
				}
				// A missing status defaults to "f", so it counts as failure and returns without
				// calling the callback.
				String status = response.optString("status", "f");
				if (!"success".equals(status)) {
					return;
				}
				mLastUpdate = System.currentTimeMillis();
				JSONArray list = response.optJSONArray("data");
				if (list != null && list.length() > 0) {
					// Each entry adds one and each read entry takes it back, leaving the unread
					// count; e.g. five entries with two read gives onResult(3).
					int num = 0;
					for (int i = 0; i < list.length(); i ++) {
						Message msg = new Message(list.optJSONObject(i));
						num ++;
						if (msg.isRead) num --;
					}
					if (callback != null) {
						callback.onResult(num);
						return;
					}
				}

				// A missing or empty data array reports 0 unread.
				if (callback != null) {
					callback.onResult(0);
				}
			}

			@Override
			public void error(int errorCode, String errorMessage) {
				// Errors are only logged; the callback is not called.
				CLog.i(TAG, "xin ge response error " + errorCode + ", " + errorMessage);

			}
		};
		Mho.getInstance().load(msgReq, cb);
	}

	public static boolean hadFoundText() {
		return mFoundText.size() > 0;
	}
	public static void loadFoundText(String testid, final Callback callback) {
		FoundTextRequest request = new FoundTextRequest(testid);
		Mho.getInstance().load(request, new NetHelper.Callback<JSONObject>() {
			@Override
			public void success(JSONObject response) {
				CLog.i(TAG, "loadFoundText.success:" + response);
				try {
					// getJSONArray throws if "data" is absent, giving RESULT_FAIL with the old
					// list intact; a bad element mid-loop leaves the list partly filled.
					JSONArray list = response.getJSONArray("data");
					mFoundText.clear();
					for (int i = 0; i < list.length(); i ++) {
						Billbord b = new Billbord(list.getJSONObject(i));
						mFoundText.add(b);
					}
					if (callback != null) {
						callback.onResult(RESULT_OK);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					if (callback != null) {
						callback.onResult(RESULT_FAIL);
					}
				}
			}

			@Override
			public void error(int errorCode, String errorMessage) {
				CLog.i(TAG, "loadFoundText.error:" + errorCode + ", " + errorMessage);
				if (callback != null) {
					callback.onResult(RESULT_FAIL);
				}
			}
		});
	}

	public static boolean hadBelowAd() {
		return mBelowAdList.size() > 0;
	}
	/**
	 * Callback-less form used by launch.
	 */
	private static void loadBelowAdList(String testid) {
		loadBelowAdList(testid, null);
	}
	public static void loadBelowAdList(String testid, final Callback callback) {
		BelowAdRequest request = new BelowAdRequest(testid);
		Mho.getInstance().load(request, new NetHelper.Callback<JSONObject>() {
			@Override
			public void success(JSONObject response) {
				CLog.i(TAG, "loadBelowAdList.success:" + response);
				try {
					// Footer items are read from "module_list", the same key loadFoundList parses.
					JSONArray list = response.getJSONArray("module_list");
					mBelowAdList.clear();
					for (int i = 0; i < list.length(); i ++) {
						FoundFooterItem b = new FoundFooterItem(list.getJSONObject(i));
						mBelowAdList.add(b);
					}
					if (callback != null) {
						callback.onResult(RESULT_OK);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					if (callback != null) {
						callback.onResult(RESULT_FAIL);
					}
				}
			}

			@Override
			public void error(int errorCode, String errorMessage) {
				CLog.i(TAG, "loadBelowAdList.error:" + errorCode + ", " + errorMessage);
				if (callback != null) {
					callback.onResult(RESULT_FAIL);
				}
			}
		});
	}

	public static boolean hadModules() {
		return mModuleList.size() > 0;
	}
	private static void loadFoundList(String testid) {
		loadFoundList(testid, null);
	}
	public static void loadFoundList(String testid, final Callback callback) {
		FoundRequest request = new FoundRequest(testid);
		Mho.getInstance().load(request, new NetHelper.Callback<JSONObject>() {
			@Override
			public void success(JSONObject response) {
				CLog.i(TAG, "loadFoundList.success:" + response);
				try {
					JSONArray list = response.getJSONArray("module_list");
					mModuleList.clear();
					for (int i = 0; i < list.length(); i ++) {
						FoundItem b = new FoundItem(list.getJSONObject(i));
						mModuleList.add(b);
					}
					if (callback != null) {
						callback.onResult(RESULT_OK);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					if (callback != null) {
						callback.onResult(RESULT_FAIL);
					}
				}
			}

			@Override
			public void error(int errorCode, String errorMessage) {
				CLog.i(TAG, "loadFoundList.error:" + errorCode + ", " + errorMessage);
				if (callback != null) {
					callback.onResult(RESULT_FAIL);
				}
			}
		});
	}

	public static boolean hasUser() {
		return mUser != null;
	}
	/**
	 * mUser takes whatever user the callback delivers, regardless of isOk.
	 */
	public static void loadUserInfo(String testid, Context context) {
		UserInfoRequest.send(context, new UserInfoRequest.Callback() {
			@Override
			public void onResult(boolean isOk, UserInfoRequest.User user) {
				mUser = user;
			}
		});
	}


	public static boolean hasChannel() {
		return mChannel != null && mChannel.size() > 0;
	}

	private static void loadChannel(String testid) {
		loadChannel(testid, null);
	}
	/**
	 * 加载最新频道列表
	 *
	 * @param callback
	 */
	public static void loadChannel(String testid, final Callback callback) {
		// Reset before sending so the status describes this attempt, not an earlier one.
		ChannelStatus = CHANNEL_WAITTING;
		final ChannelListRequest request = new ChannelListRequest(testid);
		Mho.getInstance().load(request, new NetHelper.Callback<JSONObject>() {
			@Override
			public void success(JSONObject response) {
				CLog.i(TAG, "loadChannel.ResponseSuccess " + (response == null ? "" : response.toString()));
				// A null response goes through error(-1, "") so the status becomes CHANNEL_ERROR
				// and the callback gets RESULT_FAIL.
				if (response == null) {
					error(-1, "");
				} else {
					try {
						int ret = response.getInt("retCode");
						if (ret == 0) {
							// The list is rebuilt with two fixed channels first, then server
							// entries in response order.
							mChannel.clear();
							mChannel.add(new Channel(0, "15062", "最新"));
							mChannel.add(new Channel(2, "", "视频"));
							JSONArray list = response.getJSONArray("jData");
							for (int i = 0; i < list.length(); i ++) {
								JSONObject o = list.getJSONObject(i);
								String id = o.getString("typeid");
								String name = o.getString("typename");
								// Three ids are skipped; "19671" gets type 3 and the rest type 1;
								// e.g. four jData entries with one skipped id give 2 + 3 = 5
								// channels.
								if (!"19672".equals(id) && !"15063".equals(id) && !"15065".equals(id)) { // 过滤掉部分频道
									mChannel.add(new Channel("19671".equals(id) ? 3 : 1, id, name));
								}
							}
							ChannelStatus = CHANNEL_UPDATED;
							if (callback != null) {
								callback.onResult(RESULT_OK);
							}

							// Saved only after the status and callback are updated, and only for a
							// zero retCode.
							Mho.getInstance().saveNetResponse(request.getCmd(), response);

						} else {
							// A nonzero retCode is reported as the error code.
							error(ret, "");
							return;
						}
					} catch (JSONException e) {
						// mChannel may already be cleared and partly filled here while the status
						// turns to CHANNEL_ERROR.
						error(-1, "频道数据解析错误");
					}
				}
			}

			@Override
			public void error(int errorCode, String errorMessage) {
				CLog.i(TAG, "ResponseError " + errorCode + ", " + errorMessage);
				ChannelStatus = CHANNEL_ERROR;
				if (callback != null) {
					callback.onResult(RESULT_FAIL);
				}
			}
		});
	}

	public static void loadLastChannels(String response) {
		// Runs only when no channels are loaded and the string is non-empty, so a live list is
		// never overwritten.
		if (!hasChannel() && !TextUtils.isEmpty(response)) {
			try {
				JSONObject data = new JSONObject(response);
				int ret = data.getInt("retCode");
				if (ret != 0) {
					return;
				}
				mChannel.clear();
				// Only one fixed channel is added here, and every server entry gets type 1 with no
				// id filtering, unlike loadChannel.
				mChannel.add(new Channel(0, "15062", "最新"));
				JSONArray list = data.getJSONArray("jData");
				for (int i = 0; i < list.length(); i ++) {
					JSONObject o = list.getJSONObject(i);
					String id = o.getString("typeid");
					String name = o.getString("typename");
					mChannel.add(new Channel(1, id, name));
				}
			} catch (JSONException e) {
				// On a parse failure the list may remain partly built.
				CLog.d(TAG, "Load last channel list failure, String convert to JSONObject error.");
			}
		}
	}
}
