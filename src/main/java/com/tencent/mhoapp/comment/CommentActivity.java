/*
 * Comment screen for one article: a tab pager of comment lists above one shared input box. start()
 * passes the article id, which onCreate reads before building the pager, so the single
 * CommentFragment gets it. The presenter and the EventAgent registration exist only between
 * onStart and onStop, and the send button uses that presenter. The input has two modes. Post mode
 * creates a new comment; reply mode answers a chosen comment, and it is entered when request 20064
 * returns OK with the comment id and nickname. The back key or a KeyEvent posted through
 * EventAgent returns the input to post mode.
 */
package com.tencent.mhoapp.comment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStrip;
import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.R;
import com.tencent.mhoapp.common.base.EventAgent;
import com.tencent.mhoapp.common.base.LazyFragment;
import com.tencent.mhoapp.entity.Comment;
import com.tencent.mhoapp.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends FragmentActivity implements CommentView,
                                                                  ViewPager.OnPageChangeListener {

    private static final String TAG = "CommentActivity";
    /**
     * onActivityResult reads the same key as the literal "extra_article_id".
     */
    private static final String EXTRA_ARTICLE_ID = "extra_article_id";
    /**
     * Values of mCommentType, which decides whether the send button posts or replies.
     */
    private static final int COMMENT_TYPE_POST = 0;
    private static final int COMMENT_TYPE_REVERT = 1;

    private ViewPager mPager;
    private PagerSlidingTabStrip mStrip;
    private CommentPresenter mPresenter;
    private FragmentAdapter mPagerAdapter;
    private EditText mCommentEdit;
    private Button mCommentSend;

    /**
     * Backs FragmentAdapter. mTitles[position] gives each tab's label, so mTitles must have at
     * least as many entries as mFragments.
     */
    private List<LazyFragment> mFragments = new ArrayList<LazyFragment>();
    private String[] mTitles = new String[] {"最热", "最新"};
    private int mCommentType = COMMENT_TYPE_POST;
    private String mNickName;
    /**
     * mNickName and mCommentId are only set and used in reply mode.
     */
    private long  mCommentId;
    private int   mArticleId;

    public static void start(Activity aty, int articleId) {

        Intent intent = new Intent(aty, CommentActivity.class);
        intent.putExtra(EXTRA_ARTICLE_ID, articleId);
        aty.startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new presenter is made on every onStart and dropped in onStop, so a send tapped outside
        // that window has no presenter to use.
        mPresenter = new CommentPresenter();
        mPresenter.attach(this);
       
        // Registering lets onEvent(KeyEvent) receive events posted through EventAgent until
        // onStop.
        EventAgent.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mPresenter != null) {
            mPresenter.detach();
            mPresenter = null;
        }
        EventAgent.unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        // handleIntent must come first, because initViewPager hands mArticleId to the fragment.
        // initViews must also precede initViewPager, which uses mPager and mStrip.
        handleIntent();
        initViews();
        initViewPager();
    }

    private void initViews() {
        mStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        mPager = (ViewPager) findViewById(R.id.comment_view_pager);
        mStrip.setShouldExpand(true);
        // The 15 is scaled by Mho.scaledDensity and truncated; for example, 2.75 gives 41.25,
        // which becomes 41.
        mStrip.setTextSize((int) (15 * Mho.scaledDensity));
        mStrip.setTextColorResource(R.color.background_tab_text_color);
        mStrip.setBackgroundResource(R.color.mho_white);
        mStrip.setDividerColorResource(R.color.transparent);
        mStrip.setIndicatorColorResource(R.color.color_93b600);
        mStrip.setIndicatorHeight(7);
        View back = findViewById(R.id.mho_action_bar_back);
        // The action bar title is only set when the back view exists in the layout.
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    finish();
                }
            });
            TextView mTitle = (TextView) findViewById(R.id.mho_action_bar_title);
            if (mTitle != null) {
                mTitle.setText("      评论");
            }
        }

        mCommentEdit = (EditText) findViewById(R.id.comment_edit);
        mCommentSend = (Button) findViewById(R.id.comment_send);
        mCommentSend.setOnClickListener(mClickListener);
        View container = findViewById(R.id.comment_discuss_container);
         View root = findViewById(R.id.root);
         // The observer gets the root view, the input container, the edit box and the send button,
         // and runs on every global layout change of the root.
         root.getViewTreeObserver().addOnGlobalLayoutListener(new CommentKeyboardObserver(root, container, mCommentEdit, mCommentSend));
    }

    private void initViewPager() {
        CommentFragment f = new CommentFragment();
        // Type 1 makes the fragment load the newest-first list, because its getListData treats
        // only 1 as newest.
        f.setType(1);
        f.setArticleId(mArticleId);
        mFragments.add(f);
        mPagerAdapter = new FragmentAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        // Keeps one page on each side of the current page alive.
        mPager.setOffscreenPageLimit(1);
        mPager.setOnPageChangeListener(this);
        mStrip.setViewPager(mPager);
        mPager.setCurrentItem(0);
    }

    private void handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // Without the extra, the article id is 0.
            mArticleId = intent.getIntExtra(EXTRA_ARTICLE_ID, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to every fragment so that each can update its own dialog and
        // keyboard flags for request 20064.
        for(Fragment f : mFragments) {
            f.onActivityResult(requestCode, resultCode, data);
        }
        
        // Enters reply mode. The reply target comes from the returned extras: the article id keeps
        // its current value if absent, and the comment id becomes 0 if absent.
        if (requestCode == 20064 && resultCode == Activity.RESULT_OK) {
            mCommentType = COMMENT_TYPE_REVERT;
            mCommentEdit.requestFocus();
            // Mode 4 clears the text and toggles the keyboard but leaves reply mode set, so the
            // mode set just above survives.
            hideKeyboard(4);
            mArticleId = data.getIntExtra("extra_article_id", mArticleId);
            mCommentId = data.getLongExtra("extra_comment_id", 0);
            mNickName = data.getStringExtra("extra_nick_name");
            mCommentEdit.setHint("回复 @" + mNickName + " ：");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves reply mode and then falls through to the normal back handling, which can
        // still finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            resetCommentType();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called through EventAgent for KeyEvent objects posted by other code; it has the same effect
     * as pressing back.
     */
    public void onEvent(KeyEvent e) {
        resetCommentType();
    }

    private void resetCommentType() {
        mCommentType = COMMENT_TYPE_POST;
        mCommentEdit.setHint("我也来说两句");
    }

    public class FragmentAdapter extends FragmentPagerAdapter {
        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }
        @Override
        public int getCount() {
            return mFragments.size();
        }
        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    /**
     * These pager and list callbacks are empty; the activity reacts only to post and reply
     * results.
     */
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }
    @Override
    public void onPageSelected(int arg0) {
    }
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
    @Override
    public void updateListView(int orderType, List<Comment> data) {
    }
    @Override
    public void updateCommentNumber(int number) {
    }
    @Override
    public void updateVoteStatus(long id, boolean result) {
    }
    @Override
    public void responseArticleId(int commentType, int articleId) {
    }

    /**
     * On success the text is cleared but the mode stays. On failure the text is kept so it can be
     * sent again.
     */
    @Override
    public void showPostResult(boolean result, String desc) {
        Toast.makeText(this, result ? "评论成功" : "评论失败", Toast.LENGTH_LONG).show();
        if (result) {
            hideKeyboard(4);
        }
    }

    /**
     * Mode 6 also returns the input to post mode after a successful reply; a failed reply keeps
     * both the text and reply mode.
     */
    @Override
    public void showRevertResult(boolean result, String desc) {
        Toast.makeText(this, result ? "回复成功" : "回复失败", Toast.LENGTH_LONG).show();
        if (result) {
            hideKeyboard(6);
        }
    }

    /**
     * toggleSoftInput flips the keyboard's current visibility. In every mode the input text is
     * cleared.
     */
    private void hideKeyboard(int model) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        mCommentEdit.setText("");
        // mode 6 also leaves reply mode
        if (model == 6) {
            resetCommentType();
        }
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.comment_send:
                    Editable editable = mCommentEdit.getText();
                    // An empty input only shows a prompt; nothing is sent.
                    if (editable == null || editable.length() <= 0) {
                        Toast.makeText(CommentActivity.this, "请输入评论内容", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Without the login flag the login screen opens, and the typed text and the
                    // mode are kept.
                    boolean hasLogin = Mho.haveA1;
                    if (hasLogin) {
                        // Reply mode sends mCommentId along with the article id; post mode sends
                        // only the article id.
                        if (mCommentType == COMMENT_TYPE_POST) {
                            mPresenter.postComment(mArticleId, editable.toString());
                        } else {
                            mPresenter.revert(mArticleId, mCommentId, editable.toString());
                        }
                    } else {
                        LoginActivity.start(CommentActivity.this);
                    }
                    break;
            }
        }
    };

}
