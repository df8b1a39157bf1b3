/*
 * Switches one screen area between a tips layout and a content layout, based on a single state
 * value. Each show method runs only when the state differs from the current one. It sets the new
 * state, hides one layout and shows the other, and replaces the tips layout's children with a
 * freshly inflated page: loading animation, error page with a button, empty page, or
 * pull-to-refresh empty page. showContent stops the loading animation and empties the tips layout.
 * The refresh variant keeps its SwipeRefreshLayout so that onRefreshCompelete can stop the spinner
 * after the caller's work finishes.
 */
package com.tencent.mhoapp.utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mhoapp.R;

public class BgPageView {

	/**
	 * State values stored in mState; -1 is used before any show method has run.
	 */
	public static final int STATE_SHOW_LOADING = 0;
	public static final int STATE_SHOW_CONTENT = 1;
	public static final int STATE_SHOW_EXCEPTION = 2;
	public static final int STATE_SHOW_NO_CONTENT = 3;
	public static final int STATE_SHOW_REFRESHING_EMPTY_VIEW = 4;
	private Context mContext;
	private LinearLayout mTipsLayout;
	private View mContentLayout;
	private int mState;
	private ImageView loading;

	SwipeRefreshLayout mSwipeRefreshLayout;

	public BgPageView(Context context, LinearLayout tipsLayout, View contentLayout) {
		mContext = context;
		mTipsLayout = tipsLayout;
		mContentLayout = contentLayout;
		// -1 matches none of the STATE constants, so the first call to any show method always
		// applies.
		mState = -1;
	}

	@SuppressLint("InflateParams")
	public void showLoading() {
		// A repeated call while already loading does nothing, so the animation is not restarted
		// and the view is not re-inflated.
		if (mState != STATE_SHOW_LOADING) {
			mState = STATE_SHOW_LOADING;
			mTipsLayout.setVisibility(View.VISIBLE);
			mContentLayout.setVisibility(View.GONE);

			mTipsLayout.removeAllViews();
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.mho_default_loading, null);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			mTipsLayout.addView(view, lp);
			loading = (ImageView) view.findViewById(R.id.mho_default_loading);
			// The image's drawable must be an AnimationDrawable or this cast throws; the view is
			// kept in loading so showContent can stop it later.
			AnimationDrawable anim = (AnimationDrawable) loading.getDrawable();
			anim.start();
		}
	}

	public void showContent() {
		if (mState != STATE_SHOW_CONTENT) {
			mState = STATE_SHOW_CONTENT;
			// loading is null if showLoading has never run; afterwards it keeps pointing at the
			// last loading image.
			if (loading != null) {
				AnimationDrawable anim = (AnimationDrawable) loading.getDrawable();
				if (anim.isRunning())
					anim.stop();
			}
			mTipsLayout.removeAllViews();
			mTipsLayout.setVisibility(View.GONE);
			mContentLayout.setVisibility(View.VISIBLE);
		}
	}

	@SuppressLint("InflateParams")
	public void showLoadException(View.OnClickListener listener) {
		// Because of this guard, calling again while the error page is up keeps the first
		// listener; a new one is ignored.
		if (mState != STATE_SHOW_EXCEPTION) {
			mState = STATE_SHOW_EXCEPTION;
			mContentLayout.setVisibility(View.GONE);
			mTipsLayout.setVisibility(View.VISIBLE);
			View view = LayoutInflater.from(mContext).inflate(R.layout.information_exception, null);
			Button btnBackIndex = (Button) view.findViewById(R.id.back_index);
			// The caller's listener is attached to the error page's button, so it decides what a
			// tap does.
			btnBackIndex.setOnClickListener(listener);
			mTipsLayout.removeAllViews();
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			mTipsLayout.addView(view, lp);
		}
	}

	@SuppressLint("InflateParams")
	public void showNoContentTip() {
		// Shares STATE_SHOW_NO_CONTENT with the String overload, so after one of them has run the
		// other does nothing until the state changes.
		if (mState != STATE_SHOW_NO_CONTENT) {
			mState = STATE_SHOW_NO_CONTENT;
			mTipsLayout.setVisibility(View.VISIBLE);
			mContentLayout.setVisibility(View.GONE);
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.nothing_page, null);
			mTipsLayout.removeAllViews();
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			mTipsLayout.addView(view, lp);
		}
	}
	
	@SuppressLint("InflateParams")
	public void showNoContentTip(String tips) {
		// If the empty page is already showing, the new tips text is not applied, because the
		// state is unchanged.
		if (mState != STATE_SHOW_NO_CONTENT) {
			mState = STATE_SHOW_NO_CONTENT;
			mTipsLayout.setVisibility(View.VISIBLE);
			mContentLayout.setVisibility(View.GONE);
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.nothing_page, null);
			TextView tvNoCotent = (TextView) view.findViewById(R.id.tgt_tv_no_content_tips);
			tvNoCotent.setText(tips);
			mTipsLayout.removeAllViews();
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			mTipsLayout.addView(view, lp);
		}
	}
	
	public int getState() {
		return mState;
	}

	public boolean isLoadingState() { return mState == STATE_SHOW_LOADING;}
	 
    @SuppressLint("InflateParams")
    public void showEmptyRefreshView(final Runnable runnable) {
        // The spinner is set running as soon as the page appears; the caller must call
        // onRefreshCompelete when its load finishes, or it keeps spinning.
        if(mState != STATE_SHOW_REFRESHING_EMPTY_VIEW) {
            mState = STATE_SHOW_REFRESHING_EMPTY_VIEW;
            mTipsLayout.setVisibility(View.VISIBLE);
            mContentLayout.setVisibility(View.GONE);
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.swipe_refresh_tips, null);
            mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.empty_swipe_refresh_view);
            //初始内容 加载数据
            mSwipeRefreshLayout.setRefreshing(true);
            //设置下拉刷新事件
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Each pull shows the spinner again and runs the caller's runnable on the
                    // thread that delivers the refresh event.
                    mSwipeRefreshLayout.setRefreshing(true);
                    runnable.run();
                }
            });
            //设置下拉刷新样式
            mSwipeRefreshLayout.setColorScheme(R.color.red, R.color.red, R.color.red, R.color.red);
            mTipsLayout.removeAllViews();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mTipsLayout.addView(view, lp);
        }
    }
    /**
     * Does nothing before showEmptyRefreshView has run; afterwards it acts on the last refresh
     * layout, even if the state has since changed.
     */
    public void onRefreshCompelete(){
        if(mSwipeRefreshLayout != null)
            mSwipeRefreshLayout.setRefreshing(false);
    }
    

}
