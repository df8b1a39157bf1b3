/*
 * Drives the home screen for a signed-in user. It builds the sliding side menu and the home
 * buttons, fills the two image ads and the text notice bar from JSON endpoints, and shows the
 * avatar, nick and point total. It also reports the uin for stats and registers it for push.
 * onResume opens a web page for a clicked push, sends a user who is not signed in to login, then
 * refreshes user info, points and the text ad. When the text ad has a summary, reqActiveTime loads
 * activation times into the static countdown fields, and MAHandler ticks them once a second and
 * rewrites the notice text until onStop removes its messages.
 */
package com.tencent.mhoapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.slidingmenu.lib.SlidingMenu;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.mhoapp.R;
import com.tencent.mhoapp.jsinterface.PointRequest;
import com.tencent.mhoapp.login.LoginActivity;
import com.tencent.mhoapp.upgrade.AppUpgradeUtil;
import com.tencent.mhoapp.upgrade.VersionConfigParser;
import com.tencent.mhoapp.util.UIUtil;
import com.tencent.pocket.proto.PocketMsgBody;
import com.tencent.pocket.req.PocketRequest;
import com.tencent.pocket.req.PocketRequestManager;
import com.tencent.pocket.req.PocketResponse;
import com.tencent.rhino.common.net.NetManager;
import com.tencent.stat.StatService;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {
	private static final String TAG = "MainActivity";
	/**
	 * Both ad endpoints answer with a JSON object whose "data" array holds entries read by the
	 * keys "image", "target" and "title", plus "summary" for the text ad.
	 */
	private static final String adUrl = "http://api.example/apis/v1/mho/ads/by/billbord/index";
	private static final String textAdUrl = "http://api.example/apis/v1/mho/ads/by/billbord/index_text";
	/**
	 * These are the message codes for MAHandler; onStop removes messages 0 and 1 by number, so
	 * these values must stay 0 and 1 or the timer would not stop there.
	 */
	public static final int COUNTBEGIN = 0;
	public static final int COUNTDOWN = 1;
	/**
	 * These fields are static and volatile, so the countdown state is shared by MAHandler, which
	 * keeps none of its own; reqActiveTime's response sets all three, and MAHandler decrements
	 * COUNTDOWNNO on each tick.
	 */
	public static volatile int COUNTDOWNNO = -1; 	//倒计时剩余秒数
	public static volatile long TIMEFLAG = 0;		//倒计时开始的时间戳（秒）
	public static volatile long TIMETARGET = 0;		//下一次摇码的开始时间戳（秒）

	/**
	 * MAHandler reaches this activity only through a WeakReference, and changeTips gives up once
	 * that reference is cleared.
	 */
	public Handler mHandler = new MAHandler(this);
	private NetManager mNetManager;
	private SlidingMenu mSlidingMenu;

	/**
	 * Runs the one-time setup of views, the ad load, the upgrade check, stats and push
	 * registration; the refreshes that happen on every visit live in onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the base class has already finished this activity, nothing is inflated or registered.
		if (isFinishing()) 
			return;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_activity);
		
		mNetManager = NetManager.getInstance(getApplicationContext());
		
		initViews();

		// 检查更新 (as the app's home does), on the home shown to a signed-in user: the result comes
		// after onStart, so the upgrade dialog is offered here when it names a newer version
		if (hasLogined()) {
			AppUpgradeUtil.checkAppVersion(new AppUpgradeUtil.VersionInfoDownloadedCallback() {
				@Override
				public void onVersionInfoDownloaded(VersionConfigParser.VersionInfo info) {
					// The version callback can arrive after the user has moved on, so the dialog
					// only appears while this activity is still the current one.
					if (info.hasNewVersion && getCurrentActivity() == MainActivity.this) {
						showUpgradeDialog();
					}
				}
			});
		}
	
		// 上报UIN
		StatService.reportQQ(getApplicationContext(), getUinStr());

		// 设置推送
		XGPushManager.registerPush(getApplicationContext(), getUinStr(),
				new XGIOperateCallback() {

					@Override
					public void onSuccess(Object data, int pos) {
						Log.v(TAG, "xg register push success.");
					}

					@Override
					public void onFail(Object data, int errCode, String msg) {
						Log.v(TAG, "xg register push fail.");
					}
				});
	}
	
	/**
	 * Stores the newest intent so that later getIntent calls on this reused activity see it and
	 * not the intent that first created it.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The push manager gives back the notification click behind this start or resume, and null
		// when there is none, so only real clicks reach the parsing below.
		XGPushClickedResult click = XGPushManager.onActivityStarted(this);
		if(click != null){
			String content = click.getCustomContent();
			Log.d(TAG, "recv push content: " + content);
			// The custom content is expected as JSON with "title", "url" and "flag". The title is
			// optional and defaults to empty, but a missing url or flag throws JSONException,
			// which is logged, and no page opens.
			if (content != null && content.length() != 0) {
				String title = "";
				String url;
				int flag;
				JSONObject json;
				try {
					json = new JSONObject(content);
					Log.d(TAG, "recv push content: " + json);
					if (!json.isNull("title"))
						title = json.getString("title");
					url = json.getString("url");
					flag = json.getInt("flag");

					UIUtil.goToWebActivity(MainActivity.this, title, url, flag);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		sendEvent(this, "MainActivity", "", "");

		//检测登录态
		if (!hasLogined()) {
			Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		}
		
		// These run on every resume, so a nick, avatar or point total changed elsewhere shows up
		// on return.
		initUserInfoUI();
		
		//刷新文字广告
		reqTextAd();
	}
	

	/**
	 * Stopping cancels any pending countdown ticks. COUNTDOWNNO keeps its last value, and counting
	 * resumes only when a later reqActiveTime response sends COUNTBEGIN again.
	 */
	@Override
	protected void onStop() {
		super.onStop();

		//移除两个
		mHandler.removeMessages(0);
		mHandler.removeMessages(1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Wires the home buttons and the menu, then fetches the image ads asynchronously; the
	 * listeners below fill the two slots when the reply arrives.
	 */
	private void initViews() {
		findViewById(R.id.dutylink).setOnClickListener(mOnClickListener);
		
		initSlidingMenu();

		findViewById(R.id.btnDataStation).setOnClickListener(mOnClickListener);
		findViewById(R.id.btnManor).setOnClickListener(mOnClickListener);
		findViewById(R.id.shouliebu_main).setOnClickListener(
				mOnClickListener);

		final ImageView adView1 = (ImageView) findViewById(R.id.ad1_main);
		final ImageView adView2 = (ImageView) findViewById(R.id.ad2_main);
		
		mNetManager.load(adUrl, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject obj) {
				try {
					JSONArray array = obj.getJSONArray("data");
					
					// The first entry feeds the left ad and the second the right one. With fewer
					// than two entries getJSONObject throws, the exception is logged, and whatever
					// was already bound stays in place.
					JSONObject sub = array.getJSONObject(0);
					final String picUrl = sub.getString("image");
					final String url = sub.getString("target");
					final String title = sub.getString("title");
					
					Log.v(TAG, "AD TITLE: " + title);
					
					mNetManager.load(adView1, picUrl, R.drawable.ad_default, R.drawable.ad_default);
					adView1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								sendEvent(MainActivity.this, "main_adleft", "", "");
								UIUtil.goToWebActivity(MainActivity.this,
										title, url, 3);
							}
						});
					
					sub = array.getJSONObject(1);
					final String picUrl2 = sub.getString("image");
					final String url2 = sub.getString("target");
					final String title2 = sub.getString("title");
					
					Log.v(TAG, "AD TITLE: " + title2);

					mNetManager.load(adView2, picUrl2, R.drawable.ad_default, R.drawable.ad_default);
					adView2.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								sendEvent(MainActivity.this, "main_adright", "", "");
								UIUtil.goToWebActivity(MainActivity.this,
										title2, url2, 3);
							}
						});
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError err) {
				// When the request fails, both slots show ad_default as their background and get
				// no click listener.
				adView1.setBackgroundResource(R.drawable.ad_default);
				adView2.setBackgroundResource(R.drawable.ad_default);
				Log.i(TAG, "get ad error");
			}
		});
	}

	/**
	 * Builds a left menu that opens with a swipe anywhere on the screen and leaves
	 * slidingmenu_offset of the content visible when open. Scroll scale 1.0 makes the menu move at
	 * the same speed as the content, and SLIDING_CONTENT slides only the content area. Each open
	 * reports a stats event.
	 */
	public SlidingMenu initSlidingMenu(Activity activity) {
		SlidingMenu sm = new SlidingMenu(activity);
		sm.setMode(SlidingMenu.LEFT);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.attachToActivity(activity, SlidingMenu.SLIDING_CONTENT);
		sm.setBehindScrollScale(1.0f);

		sm.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
			@Override
			public void onOpened() {
				sendEvent(MainActivity.this, "main_slidingmenu", "", "");
			}
		});

		return sm;
	}

	public void initSlidingMenu() {
		// setMenu must run before the lookups below, because the favourites, share, about, switch
		// and logout views come from the sliding_menu layout.
		mSlidingMenu = initSlidingMenu(this);
		mSlidingMenu.setMenu(R.layout.sliding_menu);
		
		findViewById(R.id.btn_menu).setOnClickListener(mOnClickListener);

		{
		View item = findViewById(R.id.sm_fav_layout);
		item.setOnTouchListener(mOnTouchListener);
		item.setOnClickListener(mOnClickListener);
		}

		{
		View item = findViewById(R.id.sm_share_layout);
		item.setOnTouchListener(mOnTouchListener);
		item.setOnClickListener(mOnClickListener);
		}

		{
		View item = findViewById(R.id.sm_about_layout);
		item.setOnTouchListener(mOnTouchListener);
		item.setOnClickListener(mOnClickListener);
		}

		{
		View item = findViewById(R.id.switch_btn);
		item.setOnClickListener(mOnClickListener);
		}

		{
		View item = findViewById(R.id.logout_btn);
		item.setOnClickListener(mOnClickListener);
		}

	}

	/**
	 * One listener serves every clickable view here and dispatches on the view id; unknown ids
	 * fall to default and do nothing.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_menu:
				mSlidingMenu.toggle();
				break;
			
			case R.id.dutylink:
				//任务中心
				UIUtil.goToWebActivity(MainActivity.this, "任务中心",
						"http://static.example/static/mho/duty.html", 
						4);
				sendEvent(MainActivity.this, "main_duty", "", "");
				break;

			case R.id.btnManor: 		//农场
				UIUtil.goToWebActivity(MainActivity.this, "农场",
							"http://static.example/static/mho/farm.html", 
							5);
				sendEvent(MainActivity.this, "main_farm", "", "");
				break;

			case R.id.btnDataStation: 	//资料站
				sendEvent(MainActivity.this, "main_ziliaozhan", "", "");
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, DataStationActivity.class);			
				startActivity(intent);
				break;
			
			case R.id.shouliebu_main: 	//掌上狩猎部
				sendEvent(MainActivity.this, "main_shouliebu", "", "");
				UIUtil.goToWebActivity(MainActivity.this, "掌上狩猎部",
						"http://game.example/wx/", 
						3);
				break;
				
			// Switching accounts opens login but keeps this activity on the back stack, whereas
			// logout below finishes it.
			case R.id.switch_btn: 				//重新登录
				Intent loginIntent = new Intent(MainActivity.this, LoginActivity.class);
				startActivity(loginIntent);
				break;
				
			case R.id.logout_btn: 				//退出登录	
				//清除本地登录信息并跳转回登录界面;
				PocketRequestManager.getInstance(getApplicationContext()).logout(null);
				mQQLoginHelper.clearUserLoginData(getUinStr());
				Intent logoutIntent = new Intent(MainActivity.this, LoginActivity.class);
				startActivity(logoutIntent);
				MainActivity.this.finish();
				break;
				
			case R.id.sm_fav_layout:
				UIUtil.goToWebActivity(MainActivity.this, "我的收藏",
						"http://static.example/static/mho/favorites.html", 
						2);
				break;
				
			case R.id.sm_share_layout:
				shareGame("掌上狩猎部", 
						"掌上狩猎部Android版：狩猎资讯尽在掌握，更可赢内测激活码！戳这里下载哦：http://download.example/pocket/apk/mho-share.apk", 
						"http://download.example/pocket/apk/mho-share.apk");
				sendEvent(MainActivity.this, "slidingmenu_share", "", "");
				
				break;
				
			case R.id.sm_about_layout:
				Intent aboutIntent = new Intent(MainActivity.this, AboutActivity.class);
				startActivity(aboutIntent);
				break;
				
			default:
				break;
			}
		}
	};
	
	/**
	 * Gives the three menu rows a pressed look: ACTION_DOWN or ACTION_MOVE switches to the darker
	 * colour and the pressed icon, and ACTION_UP restores the normal ones. Returning false leaves
	 * the event unconsumed, so the click listener still fires.
	 */
	private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent e) {
			int actionMode = e.getAction();
			switch(v.getId()) {
			
			case R.id.sm_fav_layout:
				ImageView iv = (ImageView) v.findViewById(R.id.sm_fav_img);
				if(actionMode == MotionEvent.ACTION_DOWN
						|| actionMode == MotionEvent.ACTION_MOVE) {
					v.setBackgroundColor(Color.parseColor("#527291"));
					iv.setImageResource(R.drawable.fav_btn_pressed);
				} else if(actionMode == MotionEvent.ACTION_UP) {
					v.setBackgroundColor(Color.parseColor("#466486"));
					iv.setImageResource(R.drawable.fav_btn_normal);
				}
				break;
				
			case R.id.sm_share_layout:
				// iv, declared in the first case, is reused here because all cases of a switch
				// share one scope.
				iv = (ImageView) v.findViewById(R.id.sm_share_img);
				if(actionMode == MotionEvent.ACTION_DOWN
						|| actionMode == MotionEvent.ACTION_MOVE) {
					v.setBackgroundColor(Color.parseColor("#527291"));
					iv.setImageResource(R.drawable.share_btn_pressed);
				} else if(actionMode == MotionEvent.ACTION_UP) {
					v.setBackgroundColor(Color.parseColor("#466486"));
					iv.setImageResource(R.drawable.share_btn_normal);
				}
				break;
				
			case R.id.sm_about_layout:
				iv = (ImageView) v.findViewById(R.id.sm_about_img);
				if(actionMode == MotionEvent.ACTION_DOWN
						|| actionMode == MotionEvent.ACTION_MOVE) {
					v.setBackgroundColor(Color.parseColor("#527291"));
					iv.setImageResource(R.drawable.about_btn_pressed);
				} else if(actionMode == MotionEvent.ACTION_UP) {
					v.setBackgroundColor(Color.parseColor("#466486"));
					iv.setImageResource(R.drawable.about_btn_normal);
				}
				break;
			default:
				break;
			}
			return false;
		}
	};
	
	/**
	 * Reads the uin from the base class and the nick and avatar URL from the "USERINFO"
	 * preferences, then ends by refreshing points.
	 */
	private void initUserInfoUI() {
		ImageView main_iv = (ImageView) findViewById(R.id.main_avatar);
		ImageView sm_iv = (ImageView) findViewById(R.id.sm_avatar);
		String uinStr = getUinStr();
		SharedPreferences sp = getSharedPreferences("USERINFO", Context.MODE_PRIVATE);
		// A uin that is null or "0" means no user, so the avatars stay as they are. For a uin
		// "12345" the saved file would be AVATARPATH + "12345.png", and when it exists it is shown
		// in both places.
		if (uinStr != null && !uinStr.equals("0")) {
			File file = new File(BaseActivity.AVATARPATH + uinStr + ".png");
			if (file.exists()) {
				main_iv.setImageURI(Uri.fromFile(file));
				sm_iv.setImageURI(Uri.fromFile(file));
			} else {
				// Without a saved file, both avatars load the stored avatarUrl, which is empty if
				// none was saved, with avatar_default given for both fallback images.
				mNetManager.load(main_iv, sp.getString("avatarUrl", ""), R.drawable.avatar_default, R.drawable.avatar_default);
				mNetManager.load(sm_iv, sp.getString("avatarUrl", ""), R.drawable.avatar_default, R.drawable.avatar_default);
			}
		}
		
		TextView tv = (TextView) findViewById(R.id.sm_qq);
		// The QQ label shows the uin only under the same rule as the avatar, and is blank
		// otherwise.
		if (uinStr != null && !uinStr.equals("0"))
			tv.setText(uinStr);
		else
			tv.setText("");
		
		tv = (TextView) findViewById(R.id.main_name);
		tv.setText(sp.getString("nick", ""));
		
		setPoint();
		
	}
	
	/**
	 * Shows the cached point total at once ("0" if none is stored), then asks the server for a
	 * fresh value. On success it stores the value and updates the label.
	 */
	private void setPoint() {
		SharedPreferences sp = getSharedPreferences("USERINFO", Context.MODE_PRIVATE);
		String point = sp.getString("point", "0");
		TextView tv_point = (TextView)findViewById(R.id.point_tv);
		tv_point.setText("积分：" + point);
		
		PocketMsgBody.IdipReq req = new PocketMsgBody.IdipReq();
		PocketMsgBody.IdipRsp rsp = new PocketMsgBody.IdipRsp();
		
		// The payload is a JSON command string ending in a newline, and it is sent uncached
		// (useCache false, cacheTime 0).
		req.idipReq = "{\"cmd\":\"query_game_status\"}\n";
		req.useCache = false;
		req.cacheTime = 0;
		
		Response.Listener<PocketResponse<PocketMsgBody.IdipRsp>> rspListener = 
				new Response.Listener<PocketResponse<PocketMsgBody.IdipRsp>>(){
					// retryTimes lives in this one listener object, and each retry request passes
					// this same listener, so the count carries across retries. Expiries seen at
					// counts 0, 1 and 2 retry, and a fourth expiry stops.
					private int retryTimes = 0;
					public void onResponse(PocketResponse<PocketMsgBody.IdipRsp> response) {
						if (response.head.ok) {
							Log.v("point", "get response: " + response.body.idipRsp);
							// Newlines are stripped before parsing. A reply without "point" throws
							// JSONException, which is logged and leaves the cached value on
							// screen.
							String res = response.body.idipRsp.replace("\n", "");
							try {
								JSONObject obj = new JSONObject(res);
								String point = obj.getString("point");
								
								SharedPreferences sp = getSharedPreferences("USERINFO", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = sp.edit();
								editor.putString("point", point);
								editor.apply();
								
								// The preference is always updated, but the label only while this
								// activity is current.
								if (getCurrentActivity() == MainActivity.this) {
									TextView tv = (TextView)findViewById(R.id.point_tv);
									tv.setText("积分：" + point);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else if (response.head.errno == 2 && retryTimes < 3) {
							// 会话过期，重新登录后重试
							Log.v("point", "ERROR_SESSION_EXPIRED");
							// The retry reuses the original req and rsp objects and goes through
							// loginAndRetryRequest. Any errno other than 2 is ignored, and the
							// cached point stays.
							PocketRequest<PocketMsgBody.IdipRsp> retryRequest = new PocketRequest<PocketMsgBody.IdipRsp>(PointRequest.POINTURL, req, rsp, this);
							PocketRequestManager.getInstance(getApplicationContext()).loginAndRetryRequest(retryRequest);
							retryTimes++;
						}
					}
		};
		
		// A failure while building or sending the request is only logged, so the cached point from
		// preferences stays shown.
		try {
			Log.v("PointRequest", "send request: " + req.toString());
			PocketRequest<PocketMsgBody.IdipRsp> request = new PocketRequest<PocketMsgBody.IdipRsp>(PointRequest.POINTURL, req, rsp, rspListener);
			PocketRequestManager.getInstance(getApplicationContext()).sendRequest(request);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * Reads the first entry of the text ad. With an empty summary it puts the title in the notice
	 * bar and links the bar to the target; otherwise the bar is handed to the activation
	 * countdown.
	 */
	private void reqTextAd() {
		mNetManager.load(textAdUrl, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject obj) {
				try {
					JSONObject res = obj.getJSONArray("data").getJSONObject(0);
					final String text = res.getString("title");
					String summary = res.getString("summary");
					
					// With a non-empty summary the title is not shown, because MAHandler writes
					// the bar text from the countdown fields.
					if (summary != null && summary.length() > 0) {
						reqActiveTime();
					} else {
						if (getCurrentActivity() == MainActivity.this) {
							
							TextView tv = (TextView)findViewById(R.id.tips_main);
							tv.setText(text);
							
							final String url = res.getString("target");
							findViewById(R.id.main_notice_bar).setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
										sendEvent(MainActivity.this, "main_adtext", "", "");
										UIUtil.goToWebActivity(MainActivity.this,
												text, url, 3);
								}
							});
						}
						
					}
					
				} catch (Exception e) {
					// Catching Exception here means a missing key or an empty data array is logged
					// and leaves the bar unchanged.
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				Log.i(TAG, "get text ad error");
			}
		});
	}
	
	/**
	 * Loads the activation schedule into the static fields, starts MAHandler, and points the
	 * notice bar at the activation page.
	 */
	private void reqActiveTime() {
		mNetManager.load("http://api.example/apis/v1/mho/mho_activation", new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					// countdown_time and start_time are seconds since the epoch, which changeTips
					// compares with getCurTimestamp; rest_seconds seeds the countdown.
					TIMEFLAG = response.getLong("countdown_time");
					TIMETARGET = response.getLong("start_time");
					COUNTDOWNNO = response.getInt("rest_seconds");
					
					// COUNTBEGIN is sent even when this activity is not current; the ticks then
					// run, but changeTips skips the view.
					mHandler.sendEmptyMessage(COUNTBEGIN);
					if (getCurrentActivity() == MainActivity.this) {
						findViewById(R.id.main_notice_bar).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								UIUtil.goToWebActivity(MainActivity.this,
										"激活码开抢", "http://game.example/act/a20150323shake/index.htm", 
										3);
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				Log.i(TAG, "get active time error");
			}
		});
	}

	/**
	 * Whole seconds since the epoch, truncated, so it matches TIMEFLAG and TIMETARGET.
	 */
	private static long getCurTimestamp() {
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * A static nested class, so it holds no implicit reference to the activity and reaches it only
	 * through the weak reference.
	 */
	public static class MAHandler extends Handler {
		private WeakReference<MainActivity> mActivity;
		public MAHandler(MainActivity activity) {
			mActivity = new WeakReference<MainActivity>(activity);
		} 

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case COUNTBEGIN: {
					//移除两个
					removeMessages(COUNTBEGIN);
					removeMessages(COUNTDOWN);

					if (COUNTDOWNNO > 0) {
						// The first tick comes after 100 ms and later ones every 1000 ms. Each
						// tick decrements before it reschedules, so rest_seconds 3 gives ticks
						// showing 2, 1 and 0, and then the chain stops.
						sendEmptyMessageDelayed(COUNTDOWN, 100);		//启动定时器
					}
					changeTips();
				}
				break;
			case COUNTDOWN: {
					//移除两个
					removeMessages(COUNTBEGIN);
					removeMessages(COUNTDOWN);
					COUNTDOWNNO--;
					if (COUNTDOWNNO > 0) {
						sendEmptyMessageDelayed(COUNTDOWN, 1000);		//启动定时器
					}
					changeTips();
				}
				break;
			}
		}

		/**
		 * Picks one of three texts: before TIMEFLAG it shows the next start time, once the count
		 * has reached zero a fixed call to act, and otherwise the remaining time.
		 */
		public void changeTips() {
			
			if (mActivity == null || mActivity.get() == null
					|| mActivity.get() != getCurrentActivity())
				return;
			
			TextView tv = (TextView)mActivity.get().findViewById(R.id.tips_main);
			
			if (tv == null)
				return;
			
			// Calendar uses the device's local time zone, so a TIMETARGET falling at 20:05:09
			// local time shows as 20:05:09, and midnight shows as 00.
			if (getCurTimestamp() < TIMEFLAG) {
				Calendar cld = Calendar.getInstance();
				cld.setTimeInMillis((long)TIMETARGET * 1000);
				String hour = convertInt(cld.get(Calendar.HOUR_OF_DAY));
				String min = convertInt(cld.get(Calendar.MINUTE));
				String sec = convertInt(cld.get(Calendar.SECOND));
				tv.setText("下一次摇码时间：" + hour + ":" + min + ":" + sec + "！"); 
			} else if (COUNTDOWNNO <= 0) {
				tv.setText("摇一摇抢激活码，HOT！");
			} else {
				String hour = convertInt(getHour());
				String min = convertInt(getMin());
				String sec = convertInt(getSec());
				tv.setText("激活码开抢倒计时：" + hour + ":" + min + ":" + sec);
			}
		}

		/**
		 * These split COUNTDOWNNO into hours, minutes and seconds; 3725 gives 1, 2 and 5, shown as
		 * "01:02:05". Hours are not wrapped at 24.
		 */
		public int getHour() {
			return COUNTDOWNNO / 3600;
		}

		public int getMin() {
			return (COUNTDOWNNO % 3600) / 60;
		}

		public int getSec() {
			return COUNTDOWNNO % 60;
		}

		/**
		 * Zero and negative values give "00", 1 to 9 are zero-padded (7 becomes "07"), and 10 and
		 * above are left unchanged (42, and 125 stays "125").
		 */
		public String convertInt(int i) {
			return (i <= 0) ? "00" :
				(i > 0 && i < 10) ? ("0" + Integer.toString(i)) : Integer.toString(i);
		} 
	} 
}
