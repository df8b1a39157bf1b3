/*
 * Launch screen that shows a full-screen splash image and tries to swap in an advertised image.
 * After three seconds it either opens the home screen or, on the first run, shows a swipeable
 * four-page intro. onResume reads the first-run flag and schedules GuideTask on a Timer. On a
 * first run it also builds the pager pages and indicator that GuideTask later places on screen.
 * The page listener adds a button on the last page that leads home. onStop and onDestroy cancel
 * the timer, and onDestroy also cancels the tagged ad request.
 */
package com.tencent.mhoapp.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.mhoapp.HomeActivity;
import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.R;
import com.tencent.mhoapp.common.net.IRequest;
import com.tencent.mhoapp.common.net.NetHelper;
import com.tencent.mhoapp.common.tools.CLog;
import com.tencent.mhoapp.common.tools.DensityUtils;
import com.tencent.mhoapp.entity.Billbord;
import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends Activity {

	private static final String TAG = "SplashActivity";
	private static final String KEY_FIRST_TIME = "app_key_first_time";
	private GuideTask mTask;
	private Timer mTimer;
	private FrameLayout container;
	private CircleIndicator mIntro;
	private ImageView mSplash;
	private RelativeLayout mIntroBtnLayout;

	private List<ImageView> mImages = new ArrayList<ImageView>();
	private ViewPager mViewPager;
	/**
	 * Intro pages in display order; the adapter's page count and the last-page check both follow
	 * this array's length.
	 */
	private int[] mImageIds = new int[] { R.drawable.mho_splash_found,
			R.drawable.mho_splash_bbs, R.drawable.mho_splash_game,
			R.drawable.mho_splash_browse, };
	/**
	 * Read from preferences in each onResume; it is true when the key was never saved.
	 */
	private boolean first = false;

	/**
	 * Runs on the Timer's background thread, so all view work is posted with runOnUiThread.
	 */
	private class GuideTask extends TimerTask {
		@Override
		public void run() {
			if (first) {
				runOnUiThread(new Runnable() {
					public void run() {
						mSplash.setVisibility(View.GONE);
						
						RelativeLayout layout = new RelativeLayout(SplashActivity.this);
						layout.setLayoutParams(new FrameLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT));

						RelativeLayout.LayoutParams vpparams = new RelativeLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT);
						mViewPager.setLayoutParams(vpparams);
						RelativeLayout.LayoutParams indicatorparams = new RelativeLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, 100);
						indicatorparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						indicatorparams.bottomMargin = DensityUtils.dipToPx(
								SplashActivity.this, 40);
						mIntro.setLayoutParams(indicatorparams);

						// A view may have only one parent, and addView throws if it already has
						// one, so each view is detached from any earlier parent before being
						// added.
						if(mViewPager.getParent() != null) {
							ViewGroup parent = (ViewGroup) mViewPager.getParent();
							parent.removeView(mViewPager);
						}
						layout.addView(mViewPager);
						if(mIntro.getParent() != null) {
							ViewGroup p = (ViewGroup) mIntro.getParent();
							p.removeView(mIntro);
						}
						layout.addView(mIntro);
						mViewPager.setAdapter(mAdapter);
						mIntro.setViewPager(mViewPager);

						if(layout.getParent() != null){
							ViewGroup l = (ViewGroup)layout.getParent();
							l.removeView(layout);
						}
						container.addView(layout);
					}
				});
				// Saved on the timer thread right after posting, so later launches take the
				// go2Home branch.
				Mho.getInstance().savePreference(KEY_FIRST_TIME, false);
			} else {
				go2Home();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		first = Mho.getInstance().readBoolean(KEY_FIRST_TIME, true);
		// A returning run that is not the first goes home straight away.
		if (Mho.isRunning && !first) {
			go2Home();
		}
		Mho.isRunning = true;

		mTask = new GuideTask();
		mTimer = new Timer();
		mTimer.schedule(mTask, 3000);

		CLog.e(TAG, "load ad " + System.currentTimeMillis());
		// The request tag joins the package name and TAG, so onDestroy can cancel this same
		// request.
		Mho.getInstance().load(new IRequest() {
			@Override
			public String getCmd() {
				return "http://ads.example/apis/v1/mho_andriod0127/ads/by/billbord/start2";
			}
		}.setTag(this.getPackageName() + TAG), new NetHelper.Callback<JSONObject>() {
			@Override
			public void success(JSONObject result) {
				CLog.e(TAG, "load finish " + System.currentTimeMillis());
				// Only a success status with a non-empty data array counts, and just the first
				// entry is used; errors leave the default splash image.
				if ("success".equals(result.optString("status"))) {
					JSONArray list = result.optJSONArray("data");
					if (list != null && list.length() >= 1) {
						final Billbord b = new Billbord(list.optJSONObject(0));
						if (!TextUtils.isEmpty(b.image)) {
							Mho.getInstance().load(b.image,
									new NetHelper.Callback<Boolean>() {
										@Override
										public void success(Boolean result) {
											// The splash view gets the ad image only when this
											// load reports true.
											if(result){
												CLog.e(TAG, "set ad " + System.currentTimeMillis());
												Mho.getInstance().load(mSplash, b.image);
											}
										}

										@Override
										public void error(int code, String msg) {
										}
									});
						}
					}
				}
			}

			@Override
			public void error(int code, String msg) {
			}
		});

		// The pager pages and indicator are built here, before GuideTask fires, because its UI
		// runnable reads mViewPager and mIntro.
		if (first) {
			mIntro = new CircleIndicator(this);
			mIntro.setListener(mListener);
			mImages = new ArrayList<ImageView>();
			for (int i = 0; i < mImageIds.length; i++) {
				final ImageView img = new ImageView(this);
				img.setScaleType(ImageView.ScaleType.CENTER_CROP);
				img.setImageResource(mImageIds[i]);
				mImages.add(img);
			}
			mViewPager = new ViewPager(this);
			mViewPager.setOffscreenPageLimit(1);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before the setContentView below, since window features cannot be requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		container = new FrameLayout(this);

		mSplash = new ImageView(this);
		mSplash.setImageResource(R.drawable.mho_splash);
		mSplash.setScaleType(ImageView.ScaleType.CENTER_CROP);
		container.addView(mSplash);
		setContentView(container);

		// A failure to start the statistics service is reported rather than crashing the launch.
		try {
			StatConfig.setAutoExceptionCaught(true);
			StatService.startStatService(this, null, "2.2.0");
		} catch (MtaSDkException e) {
			StatService.reportError(this, "MTA start failed");
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mTimer != null) {
			mTimer.cancel();
		}
	}

	@Override
	protected void onDestroy() {
		if (mTimer != null) {
			mTimer.cancel();
		}
		Mho.getInstance().cancelRequest(this.getPackageName() + TAG);
		super.onDestroy();
	}

	/**
	 * Opens HomeActivity and finishes this one, so back does not return to the splash.
	 */
	private void go2Home() {
		Intent intent = new Intent();
		intent.setClass(SplashActivity.this, HomeActivity.class);
		startActivity(intent);
		finish();
	}

	private CircleIndicator.PageChangeListener mListener = new CircleIndicator.PageChangeListener() {
		@Override
		public void onPage(int arg) {
			// Fires for the last page, index 3 with four images: the button layout is built once,
			// laid over the pager, and shown while the indicator hides.
			if (arg == mImages.size() - 1) {
				if (mIntroBtnLayout == null) {
					mIntroBtnLayout = new RelativeLayout(SplashActivity.this);
					mIntroBtnLayout.setLayoutParams(new FrameLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));

					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
							RelativeLayout.TRUE);
					params.bottomMargin = DensityUtils.dipToPx(
							SplashActivity.this, 20);

					final ImageView btn = new ImageView(SplashActivity.this);
					btn.setImageResource(R.drawable.mho_splash_browse_btn);
					btn.setLayoutParams(params);
					btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							go2Home();
						}
					});
					mIntroBtnLayout.addView(btn);

					container.addView(mIntroBtnLayout);
				}
				mIntroBtnLayout.setVisibility(View.VISIBLE);
				mIntro.setVisibility(View.GONE);
			} else {
				// Other pages hide the button and bring back the indicator, but only once the
				// button layout exists.
				if (mIntroBtnLayout != null) {
					mIntroBtnLayout.setVisibility(View.GONE);
					mIntro.setVisibility(View.VISIBLE);
				}
			}

		}
	};


	public PagerAdapter mAdapter = new PagerAdapter() {
		@Override
		public int getCount() {
			// The count comes from mImageIds while the pages come from mImages; both hold four
			// entries when built in onResume.
			return mImageIds.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object arg1) {
			return view == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mImages.get(position));
		}

		// The prebuilt ImageView is added and returned as its own page key, which is why
		// isViewFromObject compares by identity.
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mImages.get(position), 0);
			return mImages.get(position);
		}
	};
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent returning the newest intent.
		setIntent(intent);
	}
}
