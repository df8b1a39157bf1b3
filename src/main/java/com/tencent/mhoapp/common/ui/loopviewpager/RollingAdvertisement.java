/*
 * An auto-rotating image banner that uses a ViewPager, a row of indicator dots and a title line.
 * setup must be called first because it inflates the layout that start needs. start builds one
 * ImageView and one dot per AdItem, sets the adapter and calls onResume. onResume begins a Handler
 * loop that advances one page every mRollingTime milliseconds. onDestroy stops the loop only by
 * clearing mIsRunning, which the handler checks before posting the next message.
 */
package com.tencent.mhoapp.common.ui.loopviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mhoapp.R;

import java.util.ArrayList;
import java.util.List;

public class RollingAdvertisement extends LinearLayout {

    public interface ClickCallback {
        public void onClick(View view, int position);
    }

    /**
     * Default interval in milliseconds, used when setup receives 0.
     */
    private static final int ROLLING_TIME = 3000;
    private int mRollingTime = ROLLING_TIME;// 轮播时间

    private ViewPager mViewPager;// viewpager控件
    private TextView mTitle; // 新闻标题
    private LinearLayout mPointGroup;// 点的容器

    protected int mLastPosition;// 最后一个选择的位置
    private ClickCallback mClickCallback;
    /**
     * Number of ads; the handler wraps back to page 0 when it reaches this value.
     */
    private int mIndex;

    private List<ImageView> mImageList = new ArrayList<ImageView>();
    private List<AdItem> mAdList = new ArrayList<AdItem>();
    private boolean mIsRunning = false;

    /**
     * Each message advances one page and, while mIsRunning holds, queues the next one. A message
     * already queued still runs once after onDestroy.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Without a pager, onDestroy is called and no further message is queued.
            if (mViewPager == null) {
                onDestroy();
            } else {
                int item = mViewPager.getCurrentItem() + 1;
                // With 3 ads and current page 2, item becomes 3, which equals mIndex, so the pager
                // wraps to 0.
                if (item == mIndex)
                    item = 0;
                mViewPager.setCurrentItem(item);
                if (mIsRunning)
                    mHandler.sendEmptyMessageDelayed(0, mRollingTime);
            }
        };
    };

    public RollingAdvertisement(Context context) {
        super(context);
    }

    public RollingAdvertisement(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onResume() {
        // The mIsRunning check stops a second loop from starting; removeMessages drops any
        // leftover message before the new one is posted.
        if (!mIsRunning && mAdList.size() > 0) {
            mHandler.removeMessages(0);
            mIsRunning = true;
            mHandler.sendEmptyMessageDelayed(0, mRollingTime);
        }
    }

    public void onDestroy() {
        mIsRunning = false;
    }

    public void setup(int rollingTime, final int defaultRes, final int errorRes, ClickCallback clickCallback) {
        // The layout is inflated into this view and must contain the pager, title and dot-group
        // ids looked up below.
        LayoutInflater.from(getContext()).inflate(R.layout.mho_rolling_viewpager, this);

        mViewPager = (ViewPager) findViewById(R.id.loop_view_pager);
        mTitle = (TextView) findViewById(R.id.rolling_title);
        mPointGroup = (LinearLayout) findViewById(R.id.rolling_point_group);
        mClickCallback = clickCallback;

        mRollingTime = rollingTime == 0 ? ROLLING_TIME : rollingTime;

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The modulo keeps the index inside the image list. The adapter count equals the
                // list size, so positions are already in range here.
                int newPosition = position % mImageList.size();

                // 当前高亮，上个取消高亮
                if (mPointGroup != null) {
                    // mLastPosition holds the dot enabled last. It is disabled and the new dot is
                    // enabled, so only one dot is enabled at a time.
                    mPointGroup.getChildAt(mLastPosition).setEnabled(false);
                    mPointGroup.getChildAt(newPosition).setEnabled(true);
                }

                // 更新上次的选中位置
                mLastPosition = newPosition;

                // 更新文字
                mTitle.setText(mAdList.get(newPosition).title);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Only logs the click; per-ad clicks are handled by the listeners set in the adapter.
        mViewPager.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i("RollingAdvertisement", "view pager click " + mViewPager.getCurrentItem());
            }
        });
    }

    /**
     * A null or empty list leaves the previous ads, pages and timer untouched. The given list is
     * kept by reference.
     */
    public void start(List<AdItem> list) {
        if (list != null && list.size() > 0) {
            mAdList = list;
            mIndex = list.size();
            mImageList.clear();
            mPointGroup.removeAllViews();
            // Reset to match the first dot, which is enabled below, and the pager's current item
            // 0.
            mLastPosition = 0;
            for (int i = 0; i < mIndex; i++) {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The default drawable shows until ImageLoader finishes loading the ad's image URL
                // into the same view.
                image.setImageResource(R.drawable.mho_default);
                ImageLoader.getInstance().displayImage(mAdList.get(i).image, image);
                mImageList.add(image);

                ImageView point = new ImageView(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // A 10-pixel right margin spaces the dots.
                params.rightMargin = 10;
                point.setLayoutParams(params);

                point.setBackgroundResource(R.drawable.mho_dot_bg);
                if (i == 0) {
                    point.setEnabled(true);
                } else {
                    point.setEnabled(false);
                }
                mPointGroup.addView(point);
            }

            if (mIndex > 0) {
                mViewPager.setAdapter(mAdapter);
                mViewPager.setCurrentItem(0);

                // Starts the timer only if it is not already running; otherwise the existing loop
                // continues at the new pages.
                onResume();
            }
        }
    }

    /**
     * Pages are the prebuilt ImageViews from start. destroyItem is empty, so pages are never
     * removed from the pager once added.
     */
    private PagerAdapter mAdapter = new PagerAdapter() {

        @Override
        public boolean isViewFromObject(View v, Object obj) {
            return v == obj;
        }

        @Override
        public int getCount() {
            return mImageList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Maps a page position to the ad index used for the image and for click reporting.
            int id = position % mImageList.size();
            final int idx = id;
            ImageView image = mImageList.get(id);
            View imageLayout = image;
            // A page instantiated again is still attached, so addView throws. The catch ignores
            // it, and the existing view, with the click listener it already has, is returned.
            try {
                container.addView(imageLayout);
                imageLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("RollingAdvertisement",
                                "view click " + idx + ", " + mAdList.get(idx).url);
                        // The callback is optional and receives the clicked view and its ad index.
                        if (mClickCallback != null)
                            mClickCallback.onClick(v, idx);
                    }

                });
            } catch (Exception e) {

            }

            return imageLayout;
        }
    };
}
