/*
 * Hosts a browser whose pages live in a ViewPager, with one AvatarInfoView per page. start()
 * stores the title and url in static fields before launching, and onCreate loads that url into the
 * first page. After a page's first load finishes, its Client turns each further link into a pager
 * page: addPage reuses or appends the page after the current one and trims the rest. The shared
 * mChromeClient shows a circular progress indicator while any page is below 50 percent loaded. A
 * one-time guide image is laid over the content on first use.
 */
package com.tencent.mhoapp.guildhall;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.R;
import com.tencent.mhoapp.common.base.BaseActivity;
import com.tencent.mhoapp.common.tools.CLog;
import com.tencent.mhoapp.common.ui.CircleProgress;
import com.tencent.mhoapp.owner.AvatarInfoView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;

public class BrowserActivity extends BaseActivity {
	private static final String TAG = "BrowserActivity";
	
	/**
	 * These flags are saved and restored with the instance state; only the callbacks of the client
	 * field read or change them.
	 */
	private boolean isFirst = true;
	private boolean isLoading = false;
    /**
     * Static, so start() can hand values to the new instance without Intent extras; every launch
     * overwrites them for any instance that is already open.
     */
    private static String title = "";
    private static String url = "";
	private CircleProgress mProgressBar;
	private RelativeLayout mProgressContainer;
	private List<AvatarInfoView> mPages = new ArrayList<AvatarInfoView>();
	private ViewPager mBrowser;
	
    @Override
    protected void onStart() {
        super.onStart();
        // The back button is looked up after super.onStart() and may be absent, hence the null
        // check; its icon is swapped and its click closes the whole browser rather than stepping
        // back a page.
        ImageView back = (ImageView) findViewById(R.id.mho_action_bar_back);
        if (back != null) {
            back.setImageResource(R.drawable.webview_close);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
					AvatarInfoView temp = mPages.get(mBrowser.getCurrentItem());
					CLog.i(TAG, "page=" + mBrowser.getCurrentItem() + ", canGoBack=" + temp.canGoBack());
					// Every page gets loadUrl before finish(), so none is left in the middle of a
					// load.
					for (int i = 0; i < mPages.size(); i++) {
						mPages.get(i).loadUrl("");
					}
                    finish();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
		for (int i = 0; i < mPages.size(); i++) {
			mPages.get(i).loadUrl("");
		}
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("browser_title", title);
        outState.putString("target_url", url);
		outState.putBoolean("first_load", isFirst);
		outState.putBoolean("just_add", isLoading);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The boolean defaults apply only when a key is missing from the bundle.
        title = savedInstanceState.getString("browser_title");
        url = savedInstanceState.getString("target_url");
		isFirst = savedInstanceState.getBoolean("first_load", true);
		isLoading = savedInstanceState.getBoolean("just_add", true);
    }
    
    /**
     * Writes the static title and url before startActivity, so the new instance's onCreate reads
     * these values.
     */
    public static void start(Activity aty, String title, String url) {
    	BrowserActivity.title = title;
        BrowserActivity.url = url;
		Intent intent = new Intent(aty, BrowserActivity.class);
		aty.startActivity(intent);
	}
	
	@Override
    public String getBarTitle() {
		return title;
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
	    // The static fields are restored before super.onCreate, so they already hold the saved
	    // title and url when the base class runs.
	    if (savedInstanceState != null) {
	        title = savedInstanceState.getString("browser_title");
	        url = savedInstanceState.getString("target_url");
	    }
	    super.onCreate(savedInstanceState);
        
	    // The window feature has to be requested before setContentView; Android rejects
	    // requestFeature once content has been set.
	    getWindow().requestFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.activity_browser);
	    
	    getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
	    mProgressContainer = (RelativeLayout) findViewById(R.id.progress);
	    mProgressBar = (CircleProgress) findViewById(R.id.arc);
	    mProgressBar.setType(0);

		mBrowser = (ViewPager) findViewById(R.id.browser);
		// Keeps up to five pages on each side of the current one attached; pages are never
		// destroyed in any case, because destroyItem does nothing.
		mBrowser.setOffscreenPageLimit(5);
		mBrowser.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int idx) {

				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});

		// Page 0 always shows the url passed to start(); the adapter is attached only after this
		// page exists, so getCount is 1 on first layout.
		mPages.clear();
		addOnePage(BrowserActivity.url);
		mBrowser.setAdapter(mAdapter);

        showGuide();
	}

	private WebViewClient client = new WebViewClient() {

		@Override
		public boolean shouldOverrideUrlLoading(WebView webview, String url) {
			CLog.i(TAG, "shouldOverrideUrlLoading " + url);
			if (isFirst || isLoading) {
				return false;
			}
			isLoading = true;
			addPage(url);
			mAdapter.notifyDataSetChanged();
			mBrowser.setCurrentItem(mPages.size() - 1);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			CLog.i(TAG, "onPageFinished " + url);
			super.onPageFinished(view, url);
			isFirst = false;
			isLoading = false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {  
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

	};

	/**
	 * Shared by every page, so progress from any page drives the same indicator: for example 30
	 * shows the circle at 30, and 50 or more hides it.
	 */
	private WebChromeClient mChromeClient = new WebChromeClient() {
		
		@Override
		public void onProgressChanged(WebView webview, int newProgress) {
			CLog.i(TAG, "client onProgressChanged " + newProgress);
			super.onProgressChanged(webview, newProgress);
			setProgress(newProgress);
			if (newProgress < 50) {
				mProgressContainer.setVisibility(View.VISIBLE);
				mProgressBar.setmSubCurProgress(newProgress);
			} else {
				mProgressContainer.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * Each page owns one Client. While first is true, navigation stays inside that page. Once the
	 * page finishes loading, any link is pushed to the next pager page through addPage, and the
	 * pager moves to the last page.
	 */
	private class Client extends WebViewClient {
		public boolean first = true;

		@Override
		public boolean shouldOverrideUrlLoading(WebView webview, String url) {
			CLog.i(TAG, "client shouldOverrideUrlLoading " + first + ", " + url);

			// Returning true stops the current page from following the link itself; the link is
			// shown in the page added or reused at the end of the list.
			if (!first) {
				addPage(url);
				mAdapter.notifyDataSetChanged();
				mBrowser.setCurrentItem(mPages.size() - 1);
				return true;
			}
			return false;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			CLog.i(TAG, "client onPageFinished " + url);
			super.onPageFinished(view, url);
			first = false;
		}
	}
	
	/**
	 * Builds a page with a fresh Client whose first flag is true, appends it to mPages, and starts
	 * its load; the caller must notify the adapter.
	 */
	private void addOnePage(String url) {
		AvatarInfoView view = new AvatarInfoView(this);
		view.webViewClient(new Client());
		view.setWebChromeClient(mChromeClient);
		mPages.add(view);
		loadUrl(view, url);
	}

	private void loadUrl(AvatarInfoView view, String url) {
		// Urls containing either of these two hosts go through the plain WebView loadUrl; every
		// other url goes through the view's own load(Activity, String).
		if (url.contains("http://tieba.baidu.com") || url.contains("http://buluo.qq.com")) {
			view.loadUrl(url);
		} else {
			view.load(this, url);
		}
	}
	
	// Opens the url in the page after the current one and drops every page beyond it.
	private void addPage(String url) {
		int curr = mBrowser.getCurrentItem();
		CLog.i(TAG, "page size " + mPages.size() + " current " + curr);
		// On page 0 with a single page, a second page is appended. If more pages exist, page 1 is
		// reused and everything after it is dropped.
		if (curr == 0) {
			if (mPages.size() == 1) {
				CLog.i(TAG, "1.add one page");
				addOnePage(url);
			} else {
				CLog.i(TAG, "2.set next page");
				AvatarInfoView view = mPages.get(0);
				Client client = (Client) view.mClient;
				if (this.client != null) {
					client.first = false;
				}
				AvatarInfoView next = mPages.get(1);
				client = (Client) next.mClient;
				if (client != null) {
					client.first = true;
				}
				loadUrl(next, url);
				// Trace with four pages and curr 0: only index 3 is blanked, then m is 2 and index
				// 2 is removed twice, leaving two pages.
				for (int i = mPages.size() - 1; i > 2; i--) {
					AvatarInfoView temp = mPages.get(i);
					loadBlank(temp);
				}
				for (int i = 0, m = mPages.size() - 2; i < m; i++) {
					mPages.remove(2);
				}
			}
		} else if (mPages.size() > curr + 1) {
				CLog.i(TAG, "3.set next page");
				AvatarInfoView next = mPages.get(curr + 1);
				Client client = (Client) next.mClient;
				if (client != null) {
					client.first = true;
				}
				loadUrl(next, url);
				for (int i = mPages.size() - 1; i > curr + 1; i--) {
					AvatarInfoView temp = mPages.get(i);
					loadBlank(temp);
				}

				for (int i = 0, m = mPages.size() - (curr + 2); i < m; i++) {
					mPages.remove(curr + 2);
				}
		} else {
			CLog.i(TAG, "4.add one page");
			addOnePage(url);
		}
	}

	/**
	 * Loads an empty document with about:blank as both the base url and the history url.
	 */
	private void loadBlank(AvatarInfoView view) {
		view.loadDataWithBaseURL("about:blank", "", "text/html", "UTF-8", "about:blank");
	}

	private PagerAdapter mAdapter = new PagerAdapter() {

		@Override
		public int getCount() {
			return mPages.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int idx) {
			// Pages are never removed from the container, so addView can throw when a page is
			// instantiated again while still attached; the exception is swallowed and the same
			// view is returned.
			View view = mPages.get(idx);
			try {
				container.addView(view);
			} catch (Exception e) {
			}
			return view;
		}

		@Override
		public boolean isViewFromObject(View view,Object object) {
			return view == object;
		}

		// Left empty so pages stay attached and keep their loaded content.
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

		}
    };


    private boolean guide = false;

    /**
     * The key includes Mho.versionCode, so the guide shows once per app version. The flag is saved
     * as soon as the image is added, not when it is dismissed.
     */
    private void showGuide() {
        final String key = "preference_key_guide_browser" + Mho.versionCode;
        Object result = Mho.getInstance().readPreference(key);
        if (result != null) {
            guide = (Boolean) result;
        }
        if (guide)
            return;
        final ImageView img = new ImageView(this);
        img.setClickable(true);
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        img.setImageResource(R.drawable.guide_browser);
        Mho.getInstance().savePreference(key, true);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img.setVisibility(View.GONE);
            }
        });
        // -1 for both dimensions is MATCH_PARENT, so the clickable image covers the whole content
        // and consumes touches until it is tapped.
        addContentView(img, new ViewGroup.LayoutParams(-1, -1));
    }
	
}
