/*
 * Shows an update download dialog with release notes, a progress bar, a percentage, a speed and
 * two buttons. The positive button starts disabled. Once refreshDownloadStatus finds the bar at
 * its maximum, it enables the button, relabels it to install, hides the progress views and fires
 * onDownloadFinish. Both buttons call the OnDownloadClickListener and then dismiss, so a listener
 * must be set before either is clicked, or the click throws. setUpdateMessage limits the height of
 * the notes' scroll area to a dimension read in the constructor.
 */
package com.tencent.gamehelper.update;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.mhoapp.R;
import com.tencent.mhoapp.common.tools.CLog;

public class DownloadDialog extends Dialog implements View.OnClickListener {

	private TextView mTvUpdateInfo, mTvDownloadProgress, mTvDownloadSpeed;
	private Button mBtnNegative, mBtnPositive;
	private ProgressBar mPbUpdateBar;
	private ScrollView mScrollView;
	private float mScrillViewMaxHeight;
	private OnDownloadClickListener mOnDownloadClickListener;

	public DownloadDialog(Context context) {
		super(context, R.style.loading_dialog);
		setContentView(R.layout.dialog_update_download);
		initView();
		// Read after initView; used only by setUpdateMessage as the ScrollView height cap.
		mScrillViewMaxHeight = context.getResources().getDimension(
				R.dimen.scrollbar_maxheight);
	}

	private void initView() {
		mBtnNegative = (Button) findViewById(R.id.btnNegative);
		mBtnNegative.setOnClickListener(this);
		mBtnPositive = (Button) findViewById(R.id.btnPositive);
		// Stays disabled until refreshDownloadStatus reports a full bar.
		mBtnPositive.setEnabled(false);
		mBtnPositive.setOnClickListener(this);
		mPbUpdateBar = (ProgressBar) findViewById(R.id.pbDownload);
		mTvDownloadProgress = (TextView) findViewById(R.id.tvDownloadProgress);
		mTvDownloadSpeed = (TextView) findViewById(R.id.tvDownloadSpped);
		mTvUpdateInfo = (TextView) findViewById(R.id.tvUpdateInfo);
		mScrollView = (ScrollView) findViewById(R.id.scrollView);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btnNegative:
			if (mOnDownloadClickListener == null) {
				throw new IllegalArgumentException("must set OnDownloadClickListener");
			}
			// The callback runs before dismiss, so the listener still sees the dialog showing.
			mOnDownloadClickListener.onNegativeClick();
			dismiss();
			break;
		case R.id.btnPositive:
			if (mOnDownloadClickListener == null) {
				throw new IllegalArgumentException("must set OnUpdateClickListener");
			}
			mOnDownloadClickListener.onPositiveClick();
			dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * 设置更新说明
	 */
	public void setUpdateMessage(String msg) {
		mTvUpdateInfo.setText(msg);
		// Both measure specs are 0, meaning unspecified, so the height comes from the text alone
		// and the dialog's width is not applied.
		mTvUpdateInfo.measure(0, 0); // 用于获得TextView的高度
		int txtHeight = mTvUpdateInfo.getMeasuredHeight();

		// Example: with a 200 px cap, text measuring 350 px pins the ScrollView to 200 px and
		// scrolls, while 150 px text lets it wrap its content.
		if (txtHeight > mScrillViewMaxHeight) {
			// 文本超过最大高度，限制ScrollView的高度
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) mScrillViewMaxHeight);
			mScrollView.setLayoutParams(lp);

		} else {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			mScrollView.setLayoutParams(lp);
		}

		CLog.w(getClass() + "", "text height " + txtHeight + "  maxheight " + mScrillViewMaxHeight);
	}

	/**
	 * 刷新进度条和速度
	 * 
	 * @param downloadPercent
	 *            [0-1]
	 * @param speed
	 *            K/s
	 */
	public void refreshDownloadStatus(double downloadPercent, double speed) {
		mTvDownloadSpeed.setText(String.format("%.2f", speed) + "K/s");
		mTvDownloadProgress.setText(String.format("%.2f", downloadPercent * 100) + "%");
		// The fraction times the maximum is truncated; with a maximum of 100, a fraction of 0.999
		// gives 99, so only a fraction of 1.0 counts as finished.
		mPbUpdateBar.setProgress((int) (mPbUpdateBar.getMax() * downloadPercent));
		// This branch runs on every refresh that lands on the maximum, not only the first one.
		if (mPbUpdateBar.getProgress() == mPbUpdateBar.getMax()) {
			// finished
			mBtnPositive.setEnabled(true);
			mBtnPositive.setText(getContext().getString(R.string.install));
			setDownloadStatusViewVisible(View.GONE);
			if (mOnDownloadClickListener != null)
				mOnDownloadClickListener.onDownloadFinish();
		}
	}

	/**
	 * Takes a View visibility constant and applies it to the bar and both texts together.
	 */
	public void setDownloadStatusViewVisible(int flag) {
		mPbUpdateBar.setVisibility(flag);
		mTvDownloadProgress.setVisibility(flag);
		mTvDownloadSpeed.setVisibility(flag);
	}

	/**
	 * The negative and positive callbacks come from button clicks before dismiss; the finish
	 * callback comes from refreshDownloadStatus.
	 */
	public interface OnDownloadClickListener {
		/**
		 * 下载进行ing时，但是又不想下载
		 */
		void onNegativeClick();

		/**
		 * 下载结束
		 */
		void onDownloadFinish();

		/**
		 * 下载结束后点击安装
		 */
		void onPositiveClick();
	}

	public void setOnDownloadClickListener(
			OnDownloadClickListener onUpdateClickListener) {
		this.mOnDownloadClickListener = onUpdateClickListener;
	}
}
