/*
 * Shows one web page in a WebView, configured by an integer entry flag that arrives in the
 * launching intent along with the URL and title. onCreate reads these extras, initViews sets up
 * the title bar buttons, the WebView settings and the methods exposed to page script through
 * WebViewCommunicator, and then the page is loaded. The communicator's page callbacks switch three
 * overlays: loading, load failed and no network. A 20-second Timer and a background HTTP status
 * check both post to mHandler, so their view changes run on the main thread. finishWaitingProgress
 * is shared by the callbacks, the handler and page script, and it always cancels the pending
 * timeout when it hides the loading view.
 */
package com.tencent.mhoapp.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.R;
import com.tencent.mhoapp.common.tools.CLog;
import com.tencent.mhoapp.jsinterface.AppManager;
import com.tencent.mhoapp.jsinterface.Favorities;
import com.tencent.mhoapp.jsinterface.Idip;
import com.tencent.mhoapp.jsinterface.JsAlertDialog;
import com.tencent.mhoapp.jsinterface.JsToast;
import com.tencent.mhoapp.jsinterface.PointRequest;
import com.tencent.mhoapp.jsinterface.SearchHistory;
import com.tencent.mhoapp.jsinterface.ShareWebpage;
import com.tencent.mhoapp.jsinterface.WebViewCommunicator;
import com.tencent.mhoapp.jsinterface.WebViewCommunicator.MethodFlagDuplicateException;
import com.tencent.mhoapp.util.UIUtil;
import com.tencent.mhoapp.util.UserInfoManager;
import com.tencent.rhino.common.net.NetManager;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class WebViewActivity extends BaseActivity {

	private static String TAG = "WebViewActivity";

	private String url;
	private String titleStr;

	/**
	 * Read from the "flag" extra, defaulting to 4. It picks the title bar buttons, extra settings,
	 * exposed script methods and when the loading view is hidden. For example, 3 loads through a
	 * login jump URL and 8 turns on zoom.
	 */
	private int mEnterFlag;
	private TextView titleTxt;
	private Button mTitleBackBtn;
	private WebView mWebView;
	private WebViewCommunicator mWebViewClient;
	private LinearLayout mLoadingView;
	private LinearLayout mLoadErrorView;
	private LinearLayout mNetworkView;

	private UserInfoManager mUserInfoManager;

	/**
	 * A new Timer is made each time the loading view is shown, because a cancelled Timer cannot be
	 * scheduled again. It is cancelled by finishWaitingProgress, clearLoadingViewSetting and
	 * onPause.
	 */
	private Timer mLoadingTimer;
	
	/**
	 * Whether url is already a favorite. onCreate sets it from Favorities.query, the favorite
	 * button toggles it, and it picks the favorite icon drawable.
	 */
	private boolean isAdded = false;
	
	/**
	 * Default share link. Under flag 7 it is replaced by the "share_url" extra, and the share text
	 * appends it to the page title.
	 */
	private String mShareUrl = "http://www.mainsite.example/";
	
	/**
	 * Built during construction on the main thread, so messages from the timer thread and the
	 * status thread are handled on the UI thread.
	 */
	public Handler mHandler = new WVAHandler(this);

	/**
	 * Holds only a weak reference, so queued messages do not keep a finished activity alive;
	 * messages that arrive after it is collected are dropped.
	 */
	private static class WVAHandler extends Handler {

		private final WeakReference<WebViewActivity> mActivity;
		public WVAHandler(WebViewActivity activity) {
			mActivity = new WeakReference<WebViewActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mActivity == null || mActivity.get() == null) {
				return;
			}
			WebViewActivity activity = mActivity.get();
			// what 0 is the 20-second loading timeout and what 2 marks the end of the HTTP status
			// check.
			switch (msg.what) {
			case 0:
				activity.finishWaitingProgress(null);
				activity.showLoadFailed();
				break;

			case 2:
				Log.v(TAG, "status code: " + Integer.toString(activity.respCode));
				// Only codes of 400 or more count as failure. For example, 404 or 500 hide the
				// loading view and show the error view, while 200, 302 or the initial 0 change
				// nothing.
				if (activity.respCode >= 400) {
					activity.finishWaitingProgress(null);
					activity.showLoadFailed();
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Installed on the communicator in initViews; it receives the page load events for every flag.
	 */
	WebViewCommunicator.StateChangeListener mStateChangeListener = new WebViewCommunicator.StateChangeListener() {
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.v(TAG, "onPageStarted");
			// Hides overlays left from the previous load before deciding what to show for this
			// one.
			finishResultView();
			finishLoadError();
			finishWaitingProgress(null);
			
			// When offline, the page is blanked and the network overlay shown instead of the
			// loading view and timeout.
			if( !NetManager.checkNetAvailable(getApplicationContext()) ) {
				showNetworkError();
				clearWebViewPage();
			} else {
				if (mLoadingView.getVisibility() != View.VISIBLE) {
					// Cancels any earlier timer before a new one replaces the field, so only one
					// timeout stays pending.
					clearLoadingViewSetting();
					Log.v(TAG, "show loading dialog");
					showWaittingProgress();
					mLoadingTimer = new Timer();
					// Runs on the timer's own thread, so it posts message 0 instead of touching
					// views. If nothing calls finishWaitingProgress within 20000 ms, the failure
					// view appears.
					mLoadingTimer.schedule(new TimerTask() {

						@Override
						public void run() {
							mHandler.sendEmptyMessage(0);
						}

					}, 20000);
				}
				// The status is fetched separately, in parallel with the WebView load, so a 4xx or
				// 5xx response shows the failure view.
				getRespStatus(url);
			}
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			Log.v(TAG, "onPageFinished");
			// The loading view is hidden here only when checkUrl rejects the url or the flag is 1,
			// 3, 6 or 7. Otherwise it stays up until page script calls the exposed
			// finishWaitingProgress or the timeout fires.
			if (!WebViewCommunicator.checkUrl(url)
					|| mEnterFlag == 3
					|| mEnterFlag == 1
					|| mEnterFlag == 7
					|| mEnterFlag == 6) {
				finishWaitingProgress(null);
			}
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			Log.v(TAG, "onReceivedError");
			finishWaitingProgress(null);
			showLoadFailed();
		}
		
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		Intent intent = getIntent();
		url = intent.getStringExtra("URL");
		titleStr = intent.getStringExtra("Title");
		// Missing flag means 4, which also makes onResume reload the page.
		mEnterFlag = intent.getIntExtra("flag", 4);
		CLog.d(TAG, "url: " + url);
		CLog.d(TAG, "title: " + titleStr);
		CLog.d(TAG, "flag: " + mEnterFlag);
		// Under flag 6 the orientation may change, and onConfigurationChanged then hides the title
		// bar in landscape.
		if (mEnterFlag == 6) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
		setContentView(R.layout.webview);
		mUserInfoManager = UserInfoManager.getInstance(this);
		mWebViewClient = new WebViewCommunicator(this);
		mWebView = (WebView) findViewById(R.id.webView1);
		mLoadingView = (LinearLayout) findViewById(R.id.webview_load_view);
		mLoadErrorView = (LinearLayout) findViewById(R.id.load_failed_view);
		mNetworkView = (LinearLayout) findViewById(R.id.webview_disconnect_view);
		// 判断网址是否被收藏
		Favorities fav = Favorities.getInstance(this);
		// query returns -1 when the url is not stored; any other value is the row id that removal
		// uses later.
		if (fav.query(url) != -1 ){
			isAdded = true;
		}
		// Must run before loadUrl so the settings, exposed methods and WebViewClient are in place
		// for the first page.
		initViews();
		if (mEnterFlag == 3) {
			String stweb = this.getStWeb();
			// Flag 3 passes the target url as the u1 parameter of a login jump URL, together with
			// values from getUinStr and getStWeb.
			String url0 = "http://login.mainsite.example/jump?" + "keyindex=19"
					+ "&daid=8" + "&clientuin=" + this.getUinStr()
					+ "&clientkey=" + stweb + "&u1=" + url;
			mWebView.loadUrl(url0);
		} else {
			mWebView.loadUrl(url);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// 收藏列表重载
		if (url != null && (url.equalsIgnoreCase("http://cdn.pocket.mainsite.example/static/mho/favorites.html") || mEnterFlag == 4)) {
			mWebView.reload();
		}
		
		Log.v(TAG, "onResume");
		// isActive gates whether the status thread posts its result.
		isActive = true;
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		Log.v(TAG, "onPause");
		isActive = false;
		// Drops the pending timeout while the screen is paused; onResume does not start a new one.
		if (mLoadingTimer != null) {
			mLoadingTimer.cancel();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.v(TAG, "onDestroy");
		// Takes the WebView out of its container before destroying it.
		FrameLayout webviewContainer = (FrameLayout)findViewById(R.id.webview_container);
		webviewContainer.removeAllViews();
		mWebView.destroy();
	}
	
	private void initTitleBar() {
		View titlebar = findViewById(R.id.webViewTitleBar);
		// Title bar per flag: 2 shows search, 3 turns back into close, 5 hides the bar, 6 shows
		// share, and 7 shows share and favorite.
		switch (mEnterFlag) {
		case 2: {
			View btn = findViewById(R.id.btnSearch);
			btn.setOnClickListener(listener);
			// The search button is hidden on the search and favorites pages themselves.
			if (isSearchBtnVisible(url) == false) {
				btn.setVisibility(View.INVISIBLE);
			} else {
				btn.setVisibility(View.VISIBLE);
			}
			break;
		}
		case 3: {
			View btn = findViewById(R.id.module_back);
			btn.setBackgroundResource(R.drawable.btn_close_selector);
			// Replaces the listener initViews just set on the same button, so under flag 3 it
			// closes at once instead of stepping back through history.
			btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					WebViewActivity.this.finish();
				}
			});
			break;
		}
		case 5: {
			titlebar.setVisibility(View.GONE);
			break;
		}
		case 6: {
			View btn = findViewById(R.id.title_share);
			btn.setVisibility(View.VISIBLE);
			btn.setOnClickListener(listener);
			break;
		}
		case 7: {
			View btn = findViewById(R.id.title_share);
			btn.setVisibility(View.VISIBLE);
			btn.setOnClickListener(listener);
			Button btn_fav = (Button)findViewById(R.id.title_fav);
			btn_fav.setVisibility(View.VISIBLE);
			if (isAdded) {
			    btn_fav.setBackgroundResource(R.drawable.fav_done);
			} else {
			    btn_fav.setBackgroundResource(R.drawable.fav_normal);
			}
			btn_fav.setOnClickListener(listener);
			break;
		}
		default:
			break;
		}
	}
	
	private void initViews(){
		titleTxt = (TextView) findViewById(R.id.module_title);
		titleTxt.setText(titleStr);
		mTitleBackBtn = (Button) findViewById(R.id.module_back);
		mTitleBackBtn.setOnClickListener(listener);
		initTitleBar();

		WebSettings webseting = mWebView.getSettings();
		webseting.setPluginState(PluginState.ON);
		webseting.setJavaScriptEnabled(true);
		webseting.setDomStorageEnabled(true);
		webseting.setUseWideViewPort(true);
		webseting.setLoadWithOverviewMode(true);
		// Allows 8 MiB of application cache, stored in the app's private "cache" directory.
		webseting.setAppCacheMaxSize(8 * 1024 * 1024);
		String appCacheDir = getApplicationContext().getDir("cache",
				Context.MODE_PRIVATE).getPath();
		webseting.setAppCachePath(appCacheDir);
		webseting.setAppCacheEnabled(true);
		webseting.setCacheMode(WebSettings.LOAD_DEFAULT);
		if (mEnterFlag == 8) {
			webseting.setSupportZoom(true);
			webseting.setDefaultZoom(ZoomDensity.CLOSE);
			webseting.setUseWideViewPort(true);
		}
		{
			if (mEnterFlag != 8) {
				// Consuming every long click blocks the WebView's default long-press handling for
				// all flags except 8.
				mWebView.setOnLongClickListener(new OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						return true;
					}
				});
			}
			if (mEnterFlag == 3) {
				mWebView.setWebChromeClient(new WebChromeClient());
				ShareWebpage sw = new ShareWebpage(this);
				try {
					// The second argument names a method on the target, and a missing one raises
					// NoSuchMethodException. The third is the name the page uses, and reusing it
					// raises MethodFlagDuplicateException. Exceptions are only printed, so one
					// failure skips the later registrations in the same try block.
					mWebViewClient.addJSInterface(sw, "share", "share");
				} catch (NoSuchMethodException e1) {
					e1.printStackTrace();
				} catch (MethodFlagDuplicateException e1) {
					e1.printStackTrace();
				}				
			}
			if (mEnterFlag == 7
					|| mEnterFlag == 6
					|| mEnterFlag == 2) {
				try{
					Favorities fav = Favorities.getInstance(this);
					SearchHistory sh = SearchHistory.getInstance(this);
					mWebViewClient.addJSInterface(fav, "queryAll", "queryFavorities");
					mWebViewClient.addJSInterface(fav, "remove", "removeFavorities");
					mWebViewClient.addJSInterface(sh, "queryAll", "querySearchHistory");
					mWebViewClient.addJSInterface(sh, "add", "addSearchHistory");
					mWebViewClient.addJSInterface(sh, "remove", "removeSearchHistory");
					// Flag 7 hands the favorite's image, title and share url to Favorities and
					// replaces mShareUrl.
					if (mEnterFlag == 7) {
					     Intent it = getIntent();
					     String imgUrlAdd = it.getStringExtra("imgUrl");//收藏图片
					     String titleAdd  = it.getStringExtra("favTitle");//用于收藏的标题
					     mShareUrl = it.getStringExtra("share_url");//分享url
					     fav.setInfo(imgUrlAdd, titleAdd, mShareUrl);
					}
				} catch (NoSuchMethodException e1) {
					e1.printStackTrace();
				} catch (MethodFlagDuplicateException e1) {
					e1.printStackTrace();
				}
			}

			ImageView iv = (ImageView) mLoadingView
					.findViewById(R.id.loading_iv);
			Animation anim = AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.animation_loading);
			iv.startAnimation(anim);
			Button btn = (Button) findViewById(R.id.refresh_webpage_btn);
			btn.setOnClickListener(listener);
			Button btn2 = (Button) findViewById(R.id.set_network_btn);
			btn2.setOnClickListener(listener);
			Button btn3 = (Button) findViewById(R.id.failed_refresh_webpage_btn);
			btn3.setOnClickListener(listener);

			mWebViewClient.setStateChangeListener(mStateChangeListener);
			mWebViewClient.enableAutoTitle(R.id.module_title);
			// Flags 3 and 8 skip the general script methods below; every other flag registers
			// them.
			if (mEnterFlag == 3) {
				mWebView.setWebViewClient(mWebViewClient);
			} else if (mEnterFlag == 8) {
				webseting.setBuiltInZoomControls(true);
				webseting.setSupportZoom(true);
				webseting.setDefaultZoom(ZoomDensity.CLOSE);
				webseting.setUseWideViewPort(true);
				mWebView.setWebViewClient(mWebViewClient);
				Log.v(TAG, "chuzhaobiao");
			} else {
				try{
					AppManager am = new AppManager(this);
					JsAlertDialog jad = new JsAlertDialog(this, mWebView);
                	// Both requests call the same IdipRequest method name but are registered
                	// asynchronously under different names.
                	mWebViewClient.addJSInterfaceAsync(new Idip(getApplicationContext()), "IdipRequest", "IDIP");
                	mWebViewClient.addJSInterfaceAsync(new PointRequest(getApplicationContext()), "IdipRequest", "PointRequest");
					// These methods on this activity take a JSONObject and return a String, which
					// is the shape the bridge calls.
					mWebViewClient.addJSInterface(this, "setUserInfo", "setUserInfo");
					mWebViewClient.addJSInterface(this, "getUserInfo", "getUserInfo");
					mWebViewClient.addJSInterface(this, "finishWaitingProgress", "finishWaitingProgress");
					mWebViewClient.addJSInterface(am, "startActivityByName", "startActivityByName");
					mWebViewClient.addJSInterface(am, "finishActivity", "finishActivity");
					mWebViewClient.addJSInterface(am, "startWebViewActivity", "startWebViewActivity");
					mWebViewClient.addJSInterface(am, "openImage", "openImage");
					mWebViewClient.addJSInterface(jad, "showAlertDialog", "AlertDialog");
					mWebViewClient.addJSInterface(jad, "showEnsureDialog", "EnsureDialog");
					mWebViewClient.addJSInterface(new JsToast(getApplicationContext()), "toast", "Toast");
				} catch (NoSuchMethodException e1) {
					e1.printStackTrace();
				} catch (MethodFlagDuplicateException e1) {
					e1.printStackTrace();
				}
				if (mEnterFlag == 1) {
					mWebView.setWebViewClient(mWebViewClient);
				} else if (mEnterFlag == 6) {
					Log.v(TAG, "set web chrome client");
					mWebView.setWebChromeClient(new WebChromeClient());
					mWebView.setWebViewClient(mWebViewClient);
					// Flag 6 lets script open new windows on its own.
					webseting.setJavaScriptCanOpenWindowsAutomatically(true);
					webseting.setSupportMultipleWindows(true);
				} else {
					mWebView.setWebViewClient(mWebViewClient);
				}
			}
		}
	}


	private void showWaittingProgress() {
		mLoadingView.setVisibility(View.VISIBLE);
	}

	private void showNetworkError() {
		Log.v(TAG, "show network error");
		mNetworkView.setVisibility(View.VISIBLE);
	}

	private void showLoadFailed() {
		Log.v(TAG, "show load failed");
		// Blanks the page so the error overlay is not drawn over partly loaded content.
		clearWebViewPage();
		mLoadErrorView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Shows the title bar in portrait and hides it in landscape.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			findViewById(R.id.webViewTitleBar).setVisibility(View.GONE);
		}else{
			findViewById(R.id.webViewTitleBar).setVisibility(View.VISIBLE);
		}
	}

	OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.module_back: {
				// Steps back through history before closing, like the hardware back key in
				// onKeyDown.
				if (mWebView.canGoBack()) {
					mWebView.goBack();
				} else {
					WebViewActivity.this.finish();
				}
				break;
			}
			case R.id.btnSearch:
				UIUtil.goToWebActivity(WebViewActivity.this, "搜索",
						"http://pocket.mainsite.example/static/mho/search.html",
						2);
				break;
			case R.id.title_share:
				sendEvent(WebViewActivity.this, "imgtxt_share", "", "");
				// The share text is the page title followed directly by mShareUrl.
				shareGame("掌上狩猎部", mWebView.getTitle()+mShareUrl, mShareUrl);
				break;
			case R.id.title_fav:
				Favorities fav = Favorities.getInstance(Mho.getInstance().getApplicationContext());
				if (isAdded){
					// Removal looks up the row by the launch url, while adding stores the
					// WebView's current url. If no row is found, isAdded stays true and no toast
					// is shown.
					int rowid = fav.query(url);
					if (rowid != -1) {
					    fav.remove(Integer.toString(rowid));
					    Toast.makeText(Mho.getInstance().getApplicationContext(), "取消收藏成功", Toast.LENGTH_SHORT).show();
					    isAdded = false;
					}
		        } else {
		        	Favorities.getInstance(Mho.getInstance().getApplicationContext()).add(mWebView.getUrl());
    			    Toast.makeText(Mho.getInstance().getApplicationContext(), "收藏成功", Toast.LENGTH_SHORT).show();
    			    isAdded = true;
    		    }
				Button btn_fav = (Button)findViewById(R.id.title_fav);
				btn_fav.setVisibility(View.VISIBLE);
				if (isAdded) {
				    btn_fav.setBackgroundResource(R.drawable.fav_done);
				} else {
				    btn_fav.setBackgroundResource(R.drawable.fav_normal);
				}
				break;
			case R.id.refresh_webpage_btn:
			case R.id.failed_refresh_webpage_btn:
				mWebView.reload();
				break;
			case R.id.set_network_btn: {
				Intent intent = null;
				// API levels above 10 open the wireless settings action; older ones start the
				// settings activity component directly.
				if (android.os.Build.VERSION.SDK_INT > 10) {
					intent = new Intent(
							android.provider.Settings.ACTION_WIRELESS_SETTINGS);
				} else {
					intent = new Intent();
					ComponentName component = new ComponentName(
							"com.android.settings",
							"com.android.settings.Settings");
					intent.setComponent(component);
					intent.setAction("android.intent.action.VIEW");
				}
				WebViewActivity.this.startActivity(intent);
				break;
			}
			default:
				break;
			}

		}
	};
	
	/**
	 * Written by the status thread and read by the handler on the main thread. MalformedURL and
	 * Protocol errors set 404, which shows the failure view, while other IOExceptions leave the
	 * previous value in place.
	 */
	private volatile int respCode = 0;
	private volatile boolean isActive = true;
	
	private void getRespStatus(final String urlStr) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// Any url not starting with "http" returns without posting a message, so the
					// handler never checks it.
					if (!urlStr.startsWith("http")) {
						return;
					}
					URL url = new URL(urlStr);
					HttpURLConnection connection = (HttpURLConnection) url
							.openConnection();
					connection.setRequestMethod("GET");
					connection.connect();
					respCode = connection.getResponseCode();
					connection.disconnect();
				} catch (MalformedURLException e) {
					e.printStackTrace();
					respCode = 404;
				} catch (ProtocolException e) {
					e.printStackTrace();
					respCode = 404;
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Posts only while resumed, since onPause clears isActive.
				if (isActive) {
				    mHandler.sendEmptyMessage(2);
				}
			}
		}).start();
	}
	
	public String setUserInfo(JSONObject obj) {
		mUserInfoManager.setUserInfo(obj);
		// The return value goes back to page script; null means there is nothing to return.
		return null;
	} 
	
	public String getUserInfo(JSONObject obj) {
		return mUserInfoManager.getUserInfoJsonString();
	}

	/**
	 * Public because it is also exposed to page script, which calls it to end the loading state.
	 */
	public String finishWaitingProgress(JSONObject obj) {
		mLoadingView.setVisibility(View.GONE);
		if (mLoadingTimer != null) {
			mLoadingTimer.cancel();
		}
		return null;
	}
	
	private void finishResultView() {
		Log.v(TAG, "finish network error");
		mNetworkView.setVisibility(View.GONE);
	}
	
	private void finishLoadError() {
		Log.v(TAG, "finish load fail");
		mLoadErrorView.setVisibility(View.GONE);
	}
	
	private void clearLoadingViewSetting() {
		if (mLoadingTimer != null) {
			mLoadingTimer.cancel();
		}
		if (mLoadingView.getVisibility() == View.VISIBLE) {
			mLoadingView.setVisibility(View.GONE);
		}
	}
	
	private void clearWebViewPage() {
	    mWebView.stopLoading();
		// Stops the load, then empties the body through a javascript: URL so no stale content
		// shows behind an overlay.
		mWebView.loadUrl("javascript:document.body.innerHTML=''");
	}
	
	private boolean isSearchBtnVisible(String curUrl) {
		// Compares case-insensitively against the search and favorites page addresses.
		String s = curUrl.toLowerCase();
		if (s.equals("http://pocket.mainsite.example/static/mho/search.html".toLowerCase())
				|| s.equals("http://cdn.pocket.mainsite.example/static/mho/favorites.html".toLowerCase())) {
			return false;
		}
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.v(TAG, "on key down, code: " + Integer.toString(keyCode));
		boolean res = true;
		// Back moves through WebView history when it can and returns true. With no history, back
		// finishes the activity and then still calls super; other keys go straight to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				WebViewActivity.this.finish();
			}
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}

}
