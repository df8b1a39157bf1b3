/*
 * Shows one fiction's chapter list and its saved bookmarks on two pages switched by a RadioGroup.
 * The id and title come in through intent extras read in onCreate. Each onStart attaches a new
 * FictionInsidePresenter and loads whichever page is checked, and every page switch reloads that
 * page's data. The presenter replies through updateContentList and updateBookmarkList, which
 * refill the lists behind the two adapters. Tapping a chapter or a bookmark opens ReadActivity
 * with both lists, plus either the chapter position or the bookmark's content id, and -1 for the
 * other.
 */
package com.tencent.mhoapp.fiction;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.R;
import com.tencent.mhoapp.common.base.BaseActivity;
import com.tencent.mhoapp.common.tools.ViewHolder;
import com.tencent.mhoapp.entity.Bookmark;
import com.tencent.mhoapp.entity.NewsItem;

import java.util.ArrayList;
import java.util.List;

public class FictionInsideActivity extends BaseActivity implements FictionInsideView {

    private static final String
            TAG = "FictionInsideActivity";

    /**
     * Extra keys written by start and read back in handleIntent; both carry String values.
     */
    public static final String
            EXTRA_FICTION_ID = "extra_fiction_id",
            EXTRA_FICTION_TITLE = "extra_fiction_title";

    private String
            mFictionId,
            mFictionTitle;

    private FictionInsidePresenter mPresenter;
    private RadioGroup mPages;
    private ListView mContentList;
    private GridView mBookmarkGrid;

    /**
     * Backing lists for the two adapters; they are also passed whole to ReadActivity, so their
     * order is the order the reader gets.
     */
    private ArrayList<NewsItem> mContents = new ArrayList<>();
    private ArrayList<Bookmark> mBookmarks = new ArrayList<>();

    private RadioGroup.OnCheckedChangeListener mOnCheckedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            // Fires only when the checked button changes, so the first page is loaded by onStart
            // rather than here.
            switch(checkedId){
                case R.id.fiction_page_contents:
                    changePage(true);
                    break;

                case R.id.fiction_page_bookmarks:
                    changePage(false);
                    break;
            }
        }
    };

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // One listener serves both views and tells them apart by the AdapterView's id.
            switch (parent.getId()){
                case R.id.fiction_content_list:

                    // Opens at the tapped chapter index; -1 leaves the bookmark argument unused.
                    ReadActivity.start(
                            FictionInsideActivity.this,
                            mFictionId,
                            mContents,
                            mBookmarks,
                            position,
                            -1);

                    break;

                case R.id.fiction_bookmark_list:

                    // Opens by the bookmark's content id instead of a position; contentID must
                    // parse as a decimal int, or parseInt throws NumberFormatException.
                    ReadActivity.start(
                            FictionInsideActivity.this,
                            mFictionId,
                            mContents,
                            mBookmarks,
                            -1,
                            Integer.parseInt(mBookmarks.get(position).contentID));

                    break;
            }
        }
    };

    private BaseAdapter mContentsAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return mContents.size();
        }

        @Override
        public NewsItem getItem(int position) {
            return mContents.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null){
                // Inflated without a parent when there is no recycled row; each row shows only the
                // chapter title.
                convertView = LayoutInflater.from(FictionInsideActivity.this).inflate(R.layout.fiction_contents_item, null);
            }

            NewsItem item = getItem(position);

            TextView name = (TextView) ViewHolder.findViewById(convertView, R.id.fiction_content_name);
            name.setText(item.title);

            return convertView;
        }

    };

    private BaseAdapter mBookmarksAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return mBookmarks.size();
        }

        @Override
        public Bookmark getItem(int position) {
            return mBookmarks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null){
                convertView = LayoutInflater.from(FictionInsideActivity.this).inflate(R.layout.fiction_bookmark_item, null);
            }

            ImageView capture = (ImageView) ViewHolder.findViewById(convertView, R.id.fiction_bookmark_capture);
            // Each bookmark cell shows just its capture image, loaded through Mho.
            Mho.getInstance().load(capture, getItem(position).capture);

            return convertView;
        }

    };

    /**
     * id must be the value the presenter uses to query both contents and bookmarks.
     */
    public static void start(Activity aty, String id, String title){
        Intent i = new Intent(aty, FictionInsideActivity.class);
        i.putExtra(EXTRA_FICTION_ID, id);
        i.putExtra(EXTRA_FICTION_TITLE, title);
        aty.startActivity(i);
    }

    @Override
    public String getBarTitle() {
        // Left empty; the bar text is set to the fiction title in onStart instead.
        return "";
    }

    @Override
    protected void onStart() {
        super.onStart();

        mPresenter = new FictionInsidePresenter();
        mPresenter.attach(this);

        // getCheckedRadioButtonId returns -1 when nothing is checked, which selects the bookmarks
        // page here; this must follow attach because changePage calls the presenter.
        changePage(mPages.getCheckedRadioButtonId() == R.id.fiction_page_contents);

        // mTitle belongs to BaseActivity; it is set on every start, after onCreate has read the
        // intent.
        mTitle.setText(mFictionTitle);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The presenter is dropped here and rebuilt in onStart, so changePage works only while the
        // activity is started.
        if (mPresenter != null) {
            mPresenter.detach();
            mPresenter = null;
        }
    }

    @Override
    protected void onDestroy() {
        if (mContents != null){
            mContents.clear();
        }
        if (mBookmarks != null){
            mBookmarks.clear();
        }

        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fiction_inside);
        // Reads the extras before initViews, so mFictionId is set before any list can be
        // requested.
        handleIntent();
        initViews();
    }

    private void handleIntent(){
        Intent i = getIntent();

        if (i != null){
            mFictionId = i.getStringExtra(EXTRA_FICTION_ID);
            mFictionTitle = i.getStringExtra(EXTRA_FICTION_TITLE);
        }
    }

    private void initViews(){
        mPages = (RadioGroup) findViewById(R.id.fiction_page);
        mContentList = (ListView) findViewById(R.id.fiction_content_list);
        mBookmarkGrid = (GridView) findViewById(R.id.fiction_bookmark_list);

        mContentList.setAdapter(mContentsAdapter);
        mBookmarkGrid.setAdapter(mBookmarksAdapter);

        mPages.setOnCheckedChangeListener(mOnCheckedListener);
        mContentList.setOnItemClickListener(mItemClickListener);
        mBookmarkGrid.setOnItemClickListener(mItemClickListener);
    }

    /**
     * Shows one view, hides the other, then requests that page's data afresh; e.g. switching back
     * to contents fetches every chapter page again.
     */
    private void changePage(boolean isContent){
        if (isContent){
            mContentList.setVisibility(View.VISIBLE);
            mBookmarkGrid.setVisibility(View.GONE);
            mPresenter.loadContentList(mFictionId);
        }else{
            mContentList.setVisibility(View.GONE);
            mBookmarkGrid.setVisibility(View.VISIBLE);
            mPresenter.loadBookmarkList(mFictionId);
        }
    }

    @Override
    public void updateContentList(ArrayList<NewsItem> list) {

        // An empty reply hides the list and leaves mContents as it was.
        if (list.size() == 0){
            mContentList.setVisibility(View.GONE);
            mBookmarks.clear();
        }else{
            mContentList.setVisibility(View.VISIBLE);
            mContents.clear();
            mContents.addAll(list);
            mContentsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateBookmarkList(List<Bookmark> list) {

        // An empty reply hides the grid and keeps the previous mBookmarks in place.
        if (list.size() == 0){
            mBookmarkGrid.setVisibility(View.GONE);
        }else{
            mBookmarkGrid.setVisibility(View.VISIBLE);
            mBookmarks.clear();
            mBookmarks.addAll(list);
            mBookmarksAdapter.notifyDataSetChanged();
        }
    }
}
