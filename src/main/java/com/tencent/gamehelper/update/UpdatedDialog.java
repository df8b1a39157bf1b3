/*
 * Shows an update prompt: a message in a scroll view whose height is capped, and two buttons that
 * report the user's choice to an OnUpdateClickListener and then close the dialog. Callers build
 * the dialog, set the listener and the message, then show it. A button click with no listener set
 * throws before the dialog is dismissed.
 */
package com.tencent.gamehelper.update;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.mhoapp.R;
import com.tencent.mhoapp.common.tools.CLog;

public class UpdatedDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "UpdatedDialog";
    private Button mBtnNegative;
    private Button mBtnPositive;

    private TextView mTvUpdateInfo;
    private ScrollView mScrollView;
    /**
     * Cap for the message area in pixels, read from a dimension resource; setUpdateMessage
     * compares the measured text height against it.
     */
    private float mScrillViewMaxHeight;

    private OnUpdateClickListener mOnUpdateClickListener;

    public UpdatedDialog(Context context) {
        super(context, R.style.loading_dialog);
        setContentView(R.layout.dialog_update);

        // Must follow setContentView, since initView looks up its views in the layout that call
        // installs.
        initView();

        mScrillViewMaxHeight = context.getResources().getDimension(R.dimen.scrollbar_maxheight);
    }

    private void initView() {
        mBtnNegative = (Button) findViewById(R.id.btnNegative);
        mBtnNegative.setOnClickListener(this);
        mBtnPositive = (Button) findViewById(R.id.btnPositive);
        mBtnPositive.setOnClickListener(this);
        mTvUpdateInfo = (TextView) findViewById(R.id.tvUpdateInfo);
        mScrollView = (ScrollView) findViewById(R.id.scrollView);
    }

    @Override
    public void onClick(View v) {
        // Both buttons notify the listener before dismiss(), so the callback runs while the dialog
        // is still showing.
        switch (v.getId()) {
            case R.id.btnNegative:
                if (mOnUpdateClickListener != null) {
                    mOnUpdateClickListener.onNegativeClick();
                } else {
                    // The check happens only on click, so a missing listener is found only when
                    // the user presses a button, and dismiss() is then skipped.
                    throw new IllegalArgumentException("must set OnUpdateClickListener");
                }
                dismiss();
                break;
            case R.id.btnPositive:
                if (mOnUpdateClickListener != null) {
                    mOnUpdateClickListener.onPositiveClick();
                } else {
                    throw new IllegalArgumentException("must set OnUpdateClickListener");
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    public void setUpdateMessage(String msg) {
        mTvUpdateInfo.setText(msg);

        // measure(0, 0) passes UNSPECIFIED specs, so the height is the text's own height with no
        // width or height limit from a parent.
        mTvUpdateInfo.measure(0, 0);
        int height = mTvUpdateInfo.getMeasuredHeight();
        // Example: with a 300 px cap, text measuring 450 px gets a 300 px scroll view and scrolls,
        // while text measuring 120 px gets WRAP_CONTENT.
        if (height > mScrillViewMaxHeight) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)mScrillViewMaxHeight);
            mScrollView.setLayoutParams(lp);
        } else {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mScrollView.setLayoutParams(lp);
        }

        CLog.w(TAG, "text height " + height + ", maxheight " + mScrillViewMaxHeight);
    }

    public void setOnUpdateClickListener(OnUpdateClickListener mOnUpdateClickListener) {
        this.mOnUpdateClickListener = mOnUpdateClickListener;
    }

    public interface OnUpdateClickListener {
        void onPositiveClick();
        void onNegativeClick();
    }
}
