/*
 * Lists the user's saved items and lets them be opened or, in edit mode, checked and deleted.
 * onStart creates a FavoritePresenter, attaches it and asks it to load data; onStop detaches it.
 * Results come back through updateNewsList and deleteNewsResult into mListData, the one list that
 * the adapter, the select-all box and the click handler all read and change. The Edit action
 * switches mViewMode and shows or hides the bottom select bar. Rebinding the rows then shifts each
 * row's content sideways to reveal its checkbox, with slide animations gated by mIsFirst and
 * mSelectMode.
 */
package com.tencent.mhoapp.owner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.R;
import com.tencent.mhoapp.common.base.BaseActivity;
import com.tencent.mhoapp.common.converter.TimeData;
import com.tencent.mhoapp.common.tools.DensityUtils;
import com.tencent.mhoapp.common.tools.ViewHolder;
import com.tencent.mhoapp.entity.Favorite;

import java.util.ArrayList;
import java.util.List;

public class FavoriteActivity extends BaseActivity implements FavoriteView {
    private static final String TAG = "FavoriteActivity";

    /**
     * SELECT_UNKNOWN means edit mode was just entered and nothing has been toggled; rows play the
     * slide-out only in this state. Tapping any item or the select-all box moves to SELECT_ON, so
     * later redraws don't replay the slide. Leaving edit mode sets SELECT_OFF.
     */
    private static final int SELECT_ON = 0;
    private static final int SELECT_UNKNOWN = 1;
    private static final int SELECT_OFF = 2;

    /**
     * MODE_EDIT shifts row content by mItemCheckWidth and makes a row tap toggle its check instead
     * of opening the item.
     */
    private static final int MODE_SHOW = 0;
    private static final int MODE_EDIT = 1;

    private View mSelectContainer;

    private ListView mListView;

    private CheckBox mSelectAll;

    private TextView mEdit;

    private ImageView mTrash;

    /**
     * Stays true until Edit is first tapped, so rows don't slide in on the first display.
     */
    private boolean mIsFirst = true;

    private int mViewMode = MODE_SHOW;

    private int mSelectMode = SELECT_OFF;

    private int mItemCheckWidth;

    private FavoritePresenter mPresenter;

    /**
     * Always the same list object; updates replace its contents so the adapter keeps reading this
     * instance.
     */
    private List<Favorite> mListData = new ArrayList<>();

    private TranslateAnimation mAnimBottomIn;

    private TranslateAnimation mAnimBottomOut;

    private TranslateAnimation mAnimLeftIn;

    private TranslateAnimation mAnimLeftOut;

    @Override
    public String getBarTitle() {
        return "我的收藏";
    }

    public static void start(Activity aty) {
        Intent i = new Intent(aty, FavoriteActivity.class);
        aty.startActivity(i);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new presenter on each start means the data reloads every time the screen comes back to
        // the foreground.
        mPresenter = new FavoritePresenter();
        mPresenter.attach(this);
        mPresenter.loadNewsData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // mPresenter is null from here until the next onStart.
        if (mPresenter != null) {
            mPresenter.detach();
            mPresenter = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        initViews();
        initBottomIn();
        initBottomOut();
        initLeftIn();
        initLeftOut();

        float padding = getResources().getDimension(R.dimen.favorite_list_item_padding);
        // Horizontal offset for row content in edit mode, taken from the item padding dimension
        // through DensityUtils.dipToPx and Mho.density.
        mItemCheckWidth = (int) (DensityUtils.dipToPx(this, padding) / Mho.density);
    }

    private void initBottomIn() {
        mAnimBottomIn = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.translate_from_bottom_to_top);
    }

    private void initBottomOut() {
        mAnimBottomOut = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.translate_from_top_to_bottom);
    }

    private void initLeftIn() {
        mAnimLeftIn = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.translate_from_right_to_left);
    }

    private void initLeftOut() {
        mAnimLeftOut = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.translate_from_left_to_right);
    }

    private void showSelectContainer() {
        // Loads a new animation each time, so the listener set below belongs only to this run.
        initBottomIn();
        mAnimBottomIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mSelectContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The bar is made visible before the slide starts, so it is drawn while it moves up.
        mSelectContainer.setVisibility(View.VISIBLE);
        mSelectContainer.startAnimation(mAnimBottomIn);
    }

    private void hideSelectContainer() {
        initBottomOut();
        mAnimBottomOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mSelectContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // setAnimation attaches the slide for the next draw; the bar only becomes GONE when the
        // slide ends.
        mSelectContainer.setAnimation(mAnimBottomOut);
    }

    private void initViews() {
        mEdit = (TextView) findViewById(R.id.mho_action_bar_action_tx);
        mEdit.setVisibility(View.VISIBLE);
        mEdit.setText("编辑");
        mEdit.setOnClickListener(mClickListener);

        mListView = (ListView) findViewById(R.id.favorite_list);
        // The adapter and listeners are field initialisers, so they already exist when onCreate
        // runs.
        mListView.setAdapter(mListAdapter);

        mSelectContainer = findViewById(R.id.favorite_select_container);

        mSelectAll = (CheckBox) findViewById(R.id.favorite_select_all);
        mSelectAll.setOnCheckedChangeListener(mSelectAllListener);

        mTrash = (ImageView) findViewById(R.id.favorite_trash);
        mTrash.setOnClickListener(mClickListener);
    }

    private CompoundButton.OnCheckedChangeListener mSelectAllListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Checking or unchecking applies to every loaded item and switches to SELECT_ON, so
            // rows stop replaying the slide-out. The refresh redraws each row's checkbox.
            mSelectMode = SELECT_ON;
            for (Favorite fav : mListData) {
                fav.isChecked = isChecked;
            }
            mListAdapter.notifyDataSetChanged();
        }
    };

    private BaseAdapter mListAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mListData.size();
        }

        @Override
        public Favorite getItem(int position) {
            return mListData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids don't stay stable when the list is replaced.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(FavoriteActivity.this).inflate(R.layout.favorite_list_item, null);
                // The click listener is attached once per inflated row; which item was clicked
                // comes from the tag set on the date view below.
                convertView.setOnClickListener(mClickListener);
            }

            CheckBox chb = (CheckBox) ViewHolder.findViewById(convertView, R.id.favorite_item_check);
            ImageView cover = (ImageView) ViewHolder.findViewById(convertView, R.id.favorite_item_cover);
            TextView title = (TextView) ViewHolder.findViewById(convertView, R.id.favorite_item_title);
            TextView desc = (TextView) ViewHolder.findViewById(convertView, R.id.favorite_item_desc);
            TextView date = (TextView) ViewHolder.findViewById(convertView, R.id.favorite_item_date);

            Favorite fav = getItem(position);

            chb.setChecked(fav.isChecked);
            Mho.getInstance().load(cover, fav.cover);
            title.setText(fav.title);
            desc.setText(fav.desc);
            date.setText(TimeData.getSimpleDate(fav.date));
            // Rows are recycled, so the current position is stored on the date view; the click
            // handler reads it back to find the item.
            date.setTag(Integer.valueOf(position));

            View content = ViewHolder.findViewById(convertView, R.id.favorite_item_content);
            AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) content.getLayoutParams();
            // Show mode moves content back to x 0. After edit mode has been used once, it also
            // slides the content in.
            if (mViewMode == MODE_SHOW) {
                if (params != null) {
                    params.x = 0;
                    if (!mIsFirst) {
                        initLeftIn();
                        content.setAnimation(mAnimLeftIn);
                    }
                }
            } else {
                if (params != null) {
                    // Edit mode shifts content right to reveal the checkbox, and plays the
                    // slide-out only while mSelectMode is SELECT_UNKNOWN.
                    params.x = mItemCheckWidth;
                    if (mSelectMode == SELECT_UNKNOWN) {
                        initLeftOut();
                        content.setAnimation(mAnimLeftOut);
                    }
                }
            }

            return convertView;
        }
    };

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.mho_action_bar_action_tx:
                    // The first tap ends the initial state, which enables the slide-in on later
                    // returns to show mode.
                    mIsFirst = false;
                    if (mViewMode == MODE_SHOW) {
                        mEdit.setText("完成");
                        mViewMode = MODE_EDIT;
                        mSelectMode = SELECT_UNKNOWN;
                        showSelectContainer();
                    } else {
                        mEdit.setText("编辑");
                        mViewMode = MODE_SHOW;
                        mSelectMode = SELECT_OFF;
                        hideSelectContainer();
                    }
                    // Rebinding every row applies the new offsets and animations.
                    mListAdapter.notifyDataSetChanged();
                    break;

                case R.id.favorite_trash:
                    showProgress("正在删除");
                    // The whole list goes to the presenter, with each item's isChecked flag. The
                    // progress indicator stays until deleteNewsResult.
                    mPresenter.deleteNews(mListData);
                    break;

                case R.id.favorite_item:
                    View date = ViewHolder.findViewById(v, R.id.favorite_item_date);
                    // Reads back the position that getView stored on this row's date view.
                    int idx = (Integer) date.getTag();
                    Favorite fav = mListData.get(idx);
                    if (mViewMode == MODE_EDIT) {
                        mSelectMode = SELECT_ON;
                        fav.isChecked = !fav.isChecked;
                        CheckBox chb = (CheckBox) ViewHolder.findViewById(v, R.id.favorite_item_check);
                        // The checkbox is also set directly, so the change shows without
                        // refreshing the adapter.
                        chb.setChecked(fav.isChecked);
                    } else {
                    	// Items with type 123002 open through openContent; every other type opens
                    	// through openUrl, which also receives needLogin.
                    	if(fav.type == 123002){
                    		TGTUtils.openContent(FavoriteActivity.this,fav.title, fav.id,
                    				fav.desc, fav.cover, fav.commentType, fav.articleId);
                    	}else{
                    		TGTUtils.openUrl(FavoriteActivity.this, fav.title, fav.id,
                    				fav.desc, fav.cover, fav.needLogin, true, fav.commentType, fav.articleId);
                    	}
                        
                    }
                    break;

                default:
                    break;
            }

        }
    };

    @Override
    public void updateNewsList(List<Favorite> data) {
        // Copies into the existing list instead of keeping data, so later changes to the passed-in
        // list don't reach the adapter; the Favorite objects themselves are shared.
        mListData.clear();
        mListData.addAll(data);
        mListAdapter.notifyDataSetChanged();
    }

    @Override
    public void deleteNewsResult(List<Favorite> data) {
        // Ends the progress indicator started by the trash click, then shows the list the
        // presenter returned.
        hideProgress();
        updateNewsList(data);
    }

}
