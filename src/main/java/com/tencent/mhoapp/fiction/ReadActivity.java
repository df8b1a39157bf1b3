/*
 * Shows one chapter of a fiction as HTML text, with previous and next navigation through a chapter
 * list, screenshot bookmarks, a font size slider and a colour toggle. onCreate reads the launch
 * extras and binds the views. Every onStart then builds a fresh ReadPresenter and loads the
 * current chapter, and the presenter answers through the ReadView callbacks. mContentIdx (position
 * in mContents) and mContentId (the chapter id being shown) form the shared cursor: navigation
 * moves the index, checkHadBookmark syncs the id, and bookmark results are stored in mBookmarks
 * under that id.
 */
package com.tencent.mhoapp.fiction;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.tencent.mhoapp.R;
import com.tencent.mhoapp.common.base.BaseActivity;
import com.tencent.mhoapp.common.tools.CLog;
import com.tencent.mhoapp.entity.Bookmark;
import com.tencent.mhoapp.entity.NewsItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 说明: 当前阅读窗口类
 *
 */
public class ReadActivity extends BaseActivity implements ReadView {

    private static final String TAG = "ReadActivity";

    /**
     * Extra keys shared by start() and handleIntent(); EXTRA_CONTENT_ID carries either a chapter
     * id or a list index, depending on EXTRA_IS_BOOKMARK.
     */
    private static final String EXTRA_IS_BOOKMARK = "extra_is_bookmark";
    private static final String EXTRA_FICTION_ID = "extra_fiction_id";
    private static final String EXTRA_BOOKMARKS = "extra_bookmarks";
    private static final String EXTRA_CONTENTS = "extra_contents";
    private static final String EXTRA_CONTENT_ID = "extra_content_id";

    private ArrayList<NewsItem> mContents;
    /**
     * Stays -1 when a bookmark's chapter id is not found in mContents, and setupContent then
     * leaves the navigation buttons untouched.
     */
    private int mContentIdx = -1;
    private int mContentId;
    /**
     * True while the activity was opened from a bookmark and the chapter's list position is not
     * yet resolved; setupData clears it once the position is found.
     */
    private boolean mIsBookmark;
    private String mFictionId;
    /**
     * Keyed by the chapter id as a string, so the "" + id lookups match the keys built in
     * handleIntent.
     */
    private HashMap<String, Bookmark> mBookmarks = new HashMap<>();

    private ReadPresenter mPresenter;

    private View mActionBar;
    private View mFontSize;
    private ImageView mBookmark;

    private ScrollView mScrollView;
    private View mContentContainer;
    private TextView mContentTx;
    private Button mPrev;
    private Button mNext;

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fiction_bookmarks: {
                    // If the current chapter already has a bookmark, the click removes it; the
                    // capture path goes along so the screenshot file can be deleted once the row
                    // is removed.
                    if (mBookmarks.containsKey("" + mContentId)) {
                        // 删除书签
                        Bookmark bookmark = mBookmarks.get("" + mContentId);
                        mPresenter.removeBookmark(mFictionId, mContentId, bookmark.capture);
                    }
                    else {
                        // 添加书签
                        try {
                            View view = getWindow().getDecorView();
                            Rect frame = new Rect();
                            view.getWindowVisibleDisplayFrame(frame);
                            int top = frame.top; // 减掉顶部状态栏高度
                            // Status bar top plus action bar height gives the offset passed on to
                            // the capture, e.g. 72 + 144 = 216 pixels, so the bars above the text
                            // are left out.
                            int height = mActionBar.getMeasuredHeight();
                            // In bookmark mode with an unresolved index, mContentIdx is -1, so get
                            // throws and the catch shows the failure toast.
                            NewsItem item = mContents.get(mContentIdx);
                            mPresenter.addBookmark(mFictionId, "" + item.id, view, top + height);
                        }
                        catch (Exception e) {
                            Toast.makeText(ReadActivity.this, "书签保存失败", Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                }
                case R.id.fiction_font_size: {
                    if (mFontSizePanel == null) {
                        // 首次点击时创建字号面板
                        mFontSizePanel = LayoutInflater.from(ReadActivity.this).inflate(R.layout.fiction_font_size_panel, null);
                        mFontSizeSubPanel = mFontSizePanel.findViewById(R.id.fiction_font_size_sub_panel);
                        mFontSizeSeek = (SeekBar) mFontSizePanel.findViewById(R.id.fiction_font_size_seek);
                        mFontSizeLightTbtn = (ToggleButton) mFontSizePanel.findViewById(R.id.font_size_light_mode);
                        // Taps on the panel's outer area close it, while the sub-panel's own case
                        // does nothing, so touching the controls leaves the panel open.
                        mFontSizePanel.setOnClickListener(mClickListener);
                        mFontSizeSubPanel.setOnClickListener(mClickListener);
                        mFontSizeSeek.setOnSeekBarChangeListener(mSeekChangeListener);
                        mFontSizeLightTbtn.setOnCheckedChangeListener(mCheckChangeListener);
                        mFontSizePanel.setVisibility(View.VISIBLE);
                        // Laid over the window content at full width (-1) and wrapped height (-2).
                        addContentView(mFontSizePanel, new ViewGroup.LayoutParams(-1, -2));
                    }
                    else if (mFontSizePanel.getVisibility() == View.VISIBLE) {
                        mFontSizePanel.setVisibility(View.GONE);
                    }
                    else {
                        mFontSizePanel.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                case R.id.fiction_font_size_panel: {
                    CLog.i(TAG, "mClickListener.fiction_font_size_panel");
                    mFontSizePanel.setVisibility(View.GONE);
                    break;
                }
                case R.id.fiction_font_size_sub_panel: {
                    CLog.i(TAG, "mClickListener.fiction_font_size_sub_panel");
                    break;
                }
                case R.id.fiction_content_prev: {
                    // The pre-decrement moves the cursor before reading. setupContent hides Prev
                    // at index 0 and Next at the last index, which keeps these indexes in range.
                    NewsItem item = mContents.get(--mContentIdx);
                    mPresenter.loadContent("" + item.id);
                    // Also moves mContentId to the new chapter, so later bookmark actions target
                    // it.
                    checkHadBookmark(item.id);
                    break;
                }
                case R.id.fiction_content_next: {
                    NewsItem item = mContents.get(++mContentIdx);
                    mPresenter.loadContent("" + item.id);
                    checkHadBookmark(item.id);
                    break;
                }
            }
        }
    };

    private View mFontSizePanel;
    private View mFontSizeSubPanel;
    private SeekBar mFontSizeSeek;
    private ToggleButton mFontSizeLightTbtn;
    /**
     * Base size in pixels, read once in initViews; every slider position is computed from it
     * rather than from the current size, so repeated moves don't accumulate.
     */
    private float mContentTextSize;

    private SeekBar.OnSeekBarChangeListener mSeekChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            CLog.i(TAG, "onProgressChanged: " + progress);
            // Each step is 2 px around a midpoint of 10: with a 42 px base, progress 15 gives 52
            // px and progress 0 gives 22 px. The pixel unit matches getTextSize, which reports
            // pixels.
            float size = mContentTextSize + (progress - 10) * 2;
            mContentTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    };

    private CompoundButton.OnCheckedChangeListener mCheckChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            CLog.i(TAG, "onCheckedChanged: " + isChecked);
            // The checked and unchecked states swap the same two colours between the container
            // background and the text.
            if (isChecked) {
                mContentContainer.setBackgroundResource(R.color.background_tab_text_color);
                mContentTx.setTextColor(getResources().getColor(R.color.mho_white));
            }
            else {
                mContentContainer.setBackgroundResource(R.color.mho_white);
                mContentTx.setTextColor(getResources().getColor(R.color.background_tab_text_color));
            }
        }
    };

    /**
     * A contentId of -1 means "open by list index", and only one int is sent. For example,
     * contentIdx 3 with contentId -1 opens contents.get(3), while contentId 1207 opens the chapter
     * with that id.
     */
    public static void start(Activity aty, String fictionId, ArrayList<NewsItem> contents, ArrayList<Bookmark> bookmarks, int contentIdx, int contentId) {
        Intent i = new Intent(aty, ReadActivity.class);
        i.putExtra(EXTRA_IS_BOOKMARK, contentId != -1);
        i.putExtra(EXTRA_FICTION_ID, fictionId);
        i.putExtra(EXTRA_CONTENT_ID, contentId == -1 ? contentIdx : contentId);
        i.putParcelableArrayListExtra(EXTRA_CONTENTS, contents);
        i.putParcelableArrayListExtra(EXTRA_BOOKMARKS, bookmarks);
        aty.startActivity(i);
    }

    @Override
    public String getBarTitle() {
        return "";
    }

    @Override
    protected void onStart() {
        super.onStart();
        mPresenter = new ReadPresenter();
        mPresenter.attach(this);
        setupData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mPresenter != null) {
            mPresenter.detach();
            mPresenter = null;
        }
    }

    private void setupData() {
        // Loads by id first, then finds the list position so navigation works. Clearing
        // mIsBookmark sends later onStart calls down the index path. The icon for this mode was
        // already set in initViews.
        if (mIsBookmark) {
            mPresenter.loadContent("" + mContentId);
            for(int i=0; i<mContents.size(); i++) {
                if (mContents.get(i).id == mContentId) {
                    mContentIdx = i;
                    mIsBookmark = false;
                    break;
                }
            }
        }
        else {
            // Needs a valid mContentIdx; the -1 default from handleIntent would make get throw.
            NewsItem item = mContents.get(mContentIdx);
            mPresenter.loadContent("" + item.id);
            checkHadBookmark(item.id);
        }
    }

    @Override
    public void setupContent(String content) {
        // Next shows while a later chapter exists and Prev while an earlier one does; e.g. index 0
        // of 5 shows only Next, and index 4 shows only Prev.
        if (mContentIdx != -1) {
            if (mContentIdx < mContents.size() - 1) {
                mNext.setVisibility(View.VISIBLE);
            }
            else {
                mNext.setVisibility(View.GONE);
            }
            if (mContentIdx > 0 && mContents.size() > 1) {
                mPrev.setVisibility(View.VISIBLE);
            }
            else {
                mPrev.setVisibility(View.GONE);
            }
        }
        Spanned s = Html.fromHtml(content);
        mContentTx.setText(s);
        // Scrolls back to the top so a new chapter does not open at the old scroll position.
        mScrollView.scrollTo(0, 0);
    }

    @Override
    public void addBookmarkResult(int status, Bookmark bookmark) {
        if (status == ReadEvent.SUCCESS) {
            // Stored under the current mContentId, so the next bookmark click finds this entry and
            // removes it.
            mBookmarks.put("" + mContentId, bookmark);
            mBookmark.setImageResource(R.drawable.fiction_bookmarks);
            Toast.makeText(ReadActivity.this, "书签保存成功", Toast.LENGTH_LONG).show();
        }
        else {
            Toast.makeText(ReadActivity.this, "书签保存失败", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void removeBookmarkResult(int status) {
        if (status == ReadEvent.SUCCESS) {
            mBookmarks.remove("" + mContentId);
            mBookmark.setImageResource(R.drawable.fiction_bookmarks_null);
            Toast.makeText(ReadActivity.this, "删除书签成功", Toast.LENGTH_LONG).show();
        }
        else {
            Toast.makeText(ReadActivity.this, "删除书签失败", Toast.LENGTH_LONG).show();
        }
    }

    // 判断当前章节是否有书签
    private void checkHadBookmark(int contentId) {
        // Keeps mContentId in step with the chapter whose icon is shown; the filled icon means a
        // bookmark exists.
        mContentId = contentId;
        if (mBookmarks.containsKey("" + contentId)) {
            mBookmark.setImageResource(R.drawable.fiction_bookmarks);
        }
        else {
            mBookmark.setImageResource(R.drawable.fiction_bookmarks_null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read);
        // Must run before initViews, which reads mIsBookmark and mContentId to set the bookmark
        // icon.
        handleIntent();
        initViews();
    }

    private void handleIntent() {
        Intent i = getIntent();
        if (i != null) {
            mIsBookmark = i.getBooleanExtra(EXTRA_IS_BOOKMARK, false);
            mFictionId = i.getStringExtra(EXTRA_FICTION_ID);
            // Only one of mContentIdx and mContentId is filled from the extra; the other keeps its
            // default until setupData or checkHadBookmark sets it.
            if (!mIsBookmark) {
                mContentIdx = i.getIntExtra(EXTRA_CONTENT_ID, -1);
            }
            else {
                mContentId = i.getIntExtra(EXTRA_CONTENT_ID, -1);
            }
            mContents = i.getParcelableArrayListExtra(EXTRA_CONTENTS);
            ArrayList<Bookmark> bookmarks = i.getParcelableArrayListExtra(EXTRA_BOOKMARKS);
            // Re-keys the list by chapter id; if two bookmarks share a chapter id, the later one
            // wins.
            for (int j=0; j<bookmarks.size(); j++) {
                Bookmark bookmark = bookmarks.get(j);
                mBookmarks.put(""+bookmark.contentID, bookmark);
            }
        }
    }

    private void initViews() {
        // Added over the content only once. The findViewById calls below search the whole window
        // content, including this added bar.
        if (mActionBar == null) {
            mActionBar = LayoutInflater.from(ReadActivity.this).inflate(R.layout.fiction_read_action_bar, null);
            addContentView(mActionBar, new ViewGroup.LayoutParams(-1, -2));
        }

        mFontSize = findViewById(R.id.fiction_font_size);
        mBookmark = (ImageView) findViewById(R.id.fiction_bookmarks);
        mScrollView = (ScrollView) findViewById(R.id.fiction_read_container);
        mContentContainer = findViewById(R.id.fiction_content_container);
        mContentTx = (TextView) findViewById(R.id.fiction_content);
        mPrev = (Button) findViewById(R.id.fiction_content_prev);
        mNext = (Button) findViewById(R.id.fiction_content_next);

        mFontSize.setOnClickListener(mClickListener);
        mBookmark.setOnClickListener(mClickListener);
        mPrev.setOnClickListener(mClickListener);
        mNext.setOnClickListener(mClickListener);

        mContentTextSize = mContentTx.getTextSize();

        // setupData skips checkHadBookmark in bookmark mode, so the icon is set here from the id
        // passed in.
        if (mIsBookmark) {
            checkHadBookmark(mContentId);
        }
    }
}
