/*
 * Shows a web article in an embedded WebView, with a title bar, share and favorite actions and an
 * optional comment bar below. onCreate binds the views, reads the page parameters from the
 * launching Intent, and configures the WebView and the ShareCenter. onStart then creates a
 * WebViewPresenter and a CommentPresenter, has the first resolve and load the page, and decides
 * whether comments are offered. The presenters answer through the IWebView and CommentView
 * callbacks, which update the views and the fields the click listener reads. onStop detaches both
 * presenters and the comment scroller, so every start builds new ones and loads the page again.
 */
package com.tencent.mhoapp.utility;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.utils.DensityUtil;
import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.R;
import com.tencent.mhoapp.comment.CommentActivity;
import com.tencent.mhoapp.comment.CommentPresenter;
import com.tencent.mhoapp.comment.CommentScroller;
import com.tencent.mhoapp.comment.CommentView;
import com.tencent.mhoapp.comment.ScrollView;
import com.tencent.mhoapp.comment.WebViewKeyboardObserver;
import com.tencent.mhoapp.common.base.BaseActivity;
import com.tencent.mhoapp.common.share.ShareCenter;
import com.tencent.mhoapp.common.tools.CLog;
import com.tencent.mhoapp.entity.Comment;
import com.tencent.mhoapp.login.LoginActivity;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;

public class WebViewActivity extends BaseActivity implements IWebView, CommentView
{
    private static final String TAG = "WebViewActivity";
    
    private TextView mTitleTx;
    
    private String mTitle;
    
    private String mUrl;
    
    private String mCover;
    
    private String mDesc;
    
    private ShareCenter mShare;
    
    /**
     * Page kind code. 123002 selects the branch where the loaded result is HTML markup and mUrl
     * fills a share-link template. Any other value, including the 123001 default used by every
     * fallback, treats results as URLs.
     */
    private int mUrlType = 123001;
    
    /**
     * When true, the share icon is hidden. It is also passed to the loader and sent to
     * favoriteNews as 1 or 0.
     */
    private boolean mIsSig = false;
    
    /**
     * Controls whether the favorite icon is shown and whether the favorite state is queried in
     * setupPage.
     */
    private boolean mCanFavorite = false;
    
    private ImageView mFavorite;
    
    protected WebView mWebView;
    
    private WebViewPresenter mWebViewPresenter;
    
    protected Role mCurrentAccount;
    
    /**
     * Only the value 1 makes responseData show the comment bar and load comment data.
     */
    private int mCmtType;
    
    /**
     * In setupPage, values below 5 on an iInfoId URL are treated as unresolved, and the id is
     * looked up from the URL instead.
     */
    private int mCmtArticleId;
    
    /**
     * Starts true. It is set false while the article id is being looked up, and responseData sets
     * it true again only for comment type 1. Every comment click checks it through canComment.
     */
    private boolean mCanComment = true;
    
    private View mCommentBar;
    
    private EditText mCommentEdit;
    
    private Button mCommentBtn;
    
    private View mCommentSend;
        
    private ScrollView mCommentList;
    
    private CommentScroller mCommentScroller;
    
    private ImageView mCommentNumberIc;
    
    private TextView mCommentNumber;
    
    private CommentPresenter mCommentPresenter;

    private List<Comment> mCommentListData = new ArrayList<Comment>();
    
    /**
     * Set only by updateNewsFavorite; the favorite click reads it to choose between adding and
     * cancelling.
     */
    private boolean mHadFavorite = false;
    
    @Override
    public String getBarTitle()
    {
        return "详情";
    }
    
    private static final String INSTANCE_TYPE = "instance_type";
    
    private static final String INSTANCE_TITLE = "instance_title";
    
    private static final String INSTANCE_URL = "instance_url";
    
    private static final String INSTANCE_IS_SIG = "instance_is_sig";
    
    private static final String INSTANCE_CAN_FAVORITE = "instance_can_favorite";
    
    private static final String INSTANCE_DESCRIPTION = "instance_description";
    
    private static final String INSTANCE_COVER = "instance_cover_url";
    
    private static final String INSTANCE_HAD_FAVORITE = "instance_had_favorite";
    
    private static final String INSTANCE_CMT_TYPE = "instance_cmt_type";
    
    private static final String INSTANCE_CMT_ARTICLE_ID = "instance_cmt_article_id";
    
    private static final String INSTANCE_CMT_CAN_COMMENT = "instance_cmt_can_comment";

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        // The platform calls this after onStart, so the first setupPage of a recreated activity
        // still uses the Intent extras. The defaults match handleIntent's, so a missing key gives
        // the same result as a missing extra.
        mUrlType = savedInstanceState.getInt(INSTANCE_TYPE, 123001);
        mTitle = savedInstanceState.getString(INSTANCE_TITLE);
        mUrl = savedInstanceState.getString(INSTANCE_URL);
        mIsSig = savedInstanceState.getBoolean(INSTANCE_IS_SIG);
        mCanFavorite = savedInstanceState.getBoolean(INSTANCE_CAN_FAVORITE);
        mDesc = savedInstanceState.getString(INSTANCE_DESCRIPTION);
        mCover = savedInstanceState.getString(INSTANCE_COVER);
        mHadFavorite = savedInstanceState.getBoolean(INSTANCE_HAD_FAVORITE);
        mCmtType = savedInstanceState.getInt(INSTANCE_CMT_TYPE, 0);
        mCmtArticleId = savedInstanceState.getInt(INSTANCE_CMT_ARTICLE_ID, 0);
        mCanComment = savedInstanceState.getBoolean(INSTANCE_CMT_CAN_COMMENT, true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saves the comment type and article id along with the page data, including an id resolved
        // by lookup that the Intent never carried.
        outState.putInt(INSTANCE_TYPE, mUrlType);
        outState.putString(INSTANCE_TITLE, mTitle);
        outState.putString(INSTANCE_URL, mUrl);
        outState.putBoolean(INSTANCE_IS_SIG, mIsSig);
        outState.putBoolean(INSTANCE_CAN_FAVORITE, mCanFavorite);
        outState.putString(INSTANCE_DESCRIPTION, mDesc);
        outState.putString(INSTANCE_COVER, mCover);
        outState.putBoolean(INSTANCE_HAD_FAVORITE, mHadFavorite);
        outState.putInt(INSTANCE_CMT_TYPE, mCmtType);
        outState.putInt(INSTANCE_CMT_ARTICLE_ID, mCmtArticleId);
        outState.putBoolean(INSTANCE_CMT_CAN_COMMENT, mCanComment);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // The presenters are created on every start because onStop detaches them and sets them to
        // null.
        mWebViewPresenter = new WebViewPresenter();
        mWebViewPresenter.attach(this);
        mCommentPresenter = new CommentPresenter();
        mCommentPresenter.attach(this);
        // Both presenters must be attached first: setupPage calls the WebView presenter and may
        // call getArticleId or responseData, which use the comment presenter.
        setupPage();
        ImageView back = (ImageView) findViewById(R.id.mho_action_bar_back);
        if (back != null) {
            // The action-bar back button becomes a close icon; 14dp is converted to pixels for the
            // padding on all four sides.
            back.setImageResource(R.drawable.webview_close);
            int padding = DensityUtil.dip2px(this.getApplicationContext(), 14);
            back.setPadding(padding, padding, padding, padding);
            back.setOnClickListener(mClickListener);
        }
        mTitleTx.setText(mTitle); 
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Stops loading on every stop; the next onStart loads the page again through setupPage.
        if (mWebView != null) {
            mWebView.stopLoading();
        }
        if (mWebViewPresenter != null) {
            mWebViewPresenter.detach();
            mWebViewPresenter = null;
        }
        if (mCommentPresenter != null) {
            mCommentPresenter.detach();
            mCommentPresenter = null;
        }
        // Clearing the scroller lets the next updateListView attach a new one to the comment list.
        if (mCommentScroller != null) {
            mCommentScroller.detach();
            mCommentScroller = null;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    protected void onPause()
    {
        // The WebView is paused before the superclass call, mirroring onResume, which resumes it
        // after.
        if (mWebView != null) {
            mWebView.onPause();
        }
        super.onPause();
    }    
    
    @Override
    protected void onDestroy()
    {
        if (mWebView != null) {
            // activity销毁时，先清除引用
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            // After the view is detached, its children are removed and it is paused and destroyed;
            // nothing may use mWebView after destroy.
            mWebView.removeAllViews();
            mWebView.onPause();
            mWebView.destroy();
        }
        super.onDestroy();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result to both ShareCenter callbacks so a share started from this
        // page can finish.
        mShare.regQQCallback(requestCode, resultCode, data);        
        mShare.regQZoneCallback(requestCode, resultCode, data);
    }
    
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new Intent; ShareCenter is given it too.
        setIntent(intent);
        if (mShare != null) {
            mShare.onNewIntent(intent, this);
        }
    }
    
    @Override
    public void onBackPressed()
    {
        // Back first steps through the WebView's own history and leaves the activity only when
        // there is none.
        if(mWebView != null && mWebView.canGoBack()){
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // for hardware accelerate on android 3.0 or above api 11
        try {
            // Build.VERSION.SDK is a String and must be parsed. Any exception is logged, and the
            // page then runs without the window flag.
            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                getWindow().setFlags(0x1000000, 0x1000000);
            }
        } catch (Exception e) {
            CLog.i(TAG, "can't open hardware accelerated:" + e.getMessage());
        }
        setContentView(R.layout.webview_main);
        // Order matters. initViews must come before handleIntent, because setActivityTitle writes
        // to mTitleTx. handleIntent must come before initShare, which reads mIsSig.
        initViews();
        handleIntent();
        initWebView();
        initShare();
        View root = findViewById(R.id.root);
        // The observer watches layout changes of the root view for as long as the activity lives.
        root.getViewTreeObserver().addOnGlobalLayoutListener(
                new WebViewKeyboardObserver(root));
    }

    private void initViews()
    {
        mTitleTx = (TextView) findViewById(R.id.mho_action_bar_title);
        mWebView = (WebView) findViewById(R.id.tgt_id_webview);
        mFavorite = (ImageView) findViewById(R.id.mho_action_bar_action_favorite);
        mFavorite.setOnClickListener(mClickListener);
        mCommentBar = findViewById(R.id.comment_container);
        mCommentList = (ScrollView) findViewById(R.id.comment_text);
        mCommentNumberIc = (ImageView) findViewById(R.id.comment_number_ic);
        mCommentNumber = (TextView) findViewById(R.id.comment_number);
        mCommentBtn = (Button) findViewById(R.id.comment_discuss);
        mCommentList.setOnClickListener(mClickListener);
        mCommentNumberIc.setOnClickListener(mClickListener);
        mCommentNumber.setOnClickListener(mClickListener);
        mCommentBtn.setOnClickListener(mClickListener);
        mCommentEdit = (EditText) findViewById(R.id.comment_edit);
        // The edit box must be focusable in touch mode so the discuss button can request focus on
        // it before raising the keyboard.
        mCommentEdit.setFocusable(true);
        mCommentEdit.setFocusableInTouchMode(true);
        mCommentSend = findViewById(R.id.comment_send);
        mCommentSend.setOnClickListener(mClickListener);
    }
    
    private void handleIntent()
    {
        Intent i = getIntent();
        if (i != null) {
            // 获取参数
            mTitle = i.getStringExtra("key_webview_title");
            setActivityTitle(mTitle);
            // Extras left out of the Intent keep defaults: type 123001, no signature, no favorite,
            // comment type 0 and article id 0.
            mUrlType = i.getIntExtra("key_webview_type", 123001);
            mUrl = i.getStringExtra("open_url");
            mIsSig = i.getBooleanExtra("open_url_with_sig", false);
            mCanFavorite = i.getBooleanExtra("key_news_favorite", false);
            mDesc = i.getStringExtra("key_news_desc");
            mCover = i.getStringExtra("key_news_cover");
            mCmtType = i.getIntExtra("key_cmt_type", 0);
            mCmtArticleId = i.getIntExtra("key_cmt_article_id", 0);
        }
    }
    
    private void initWebView()
    {
        if (mWebView != null) {
            mWebView.setWebChromeClient(new WebChromeClient() {
                
                @Override
                public void onReceivedTitle(WebView view, String title)
                {
                    super.onReceivedTitle(view, title);
                    // Ignores the title the page reports and reapplies mTitle, so the bar keeps
                    // the article title across navigations.
                    setActivityTitle(mTitle);
                }
                
                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result)
                {
                    // While the activity is finishing, returning true consumes the alert so no
                    // dialog is shown.
                    return isFinishing() || super.onJsAlert(view, url, message, result);
                }
                
            });
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // WebViewSetter gets the first chance to handle the URL. If it declines and
                    // the host differs from mUrl's, the URL opens externally; same-host URLs load
                    // here. For example, with mUrl on a.example, a link to b.example returns true
                    // and the WebView does not load it.
                    boolean rs = WebViewSetter.shouldOverrideUrlLoading(WebViewActivity.this, url);
                    if (!rs && !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(mUrl).getHost())) {
                        // Another site's page opens in the browser, so its script never reaches
                        // this view's GameHelper bridge.
                        rs = true;
                        WebViewSetter.openInBrowser(WebViewActivity.this, url);
                    } else if (!rs) {
                        // mUrl follows same-host navigation, so share, favorite and the next
                        // setupPage use the current page.
                        mUrl = url;
                    } else if (url.startsWith("mho://share?url=")) {
                        Uri uri = Uri.parse(url);
                        WebViewShare.targetUrl = uri.getQueryParameter("url");
                        WebViewShare.imgUrl = uri.getQueryParameter("image");
                        WebViewShare.title = uri.getQueryParameter("title");
                        WebViewShare.desc = uri.getQueryParameter("description");

                        CLog.d(TAG, "target url is " + WebViewShare.targetUrl);
                        CLog.d(TAG, "image url is " + WebViewShare.imgUrl);
                        
                        // A share link without an image parameter gets a fixed icon image instead.
                        if (TextUtils.isEmpty(WebViewShare.imgUrl)) {
                            WebViewShare.imgUrl = "http://img.app.example/images/mho/app/mhb_icon.png";
                        }

                        WebViewShare.handleShareRequest(WebViewActivity.this, mShare);
                    }
                    return rs;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    CLog.i(TAG, "onPageFinished:url=" + url);
                    // Runs after every finished page, because each new document needs its image
                    // click hooks installed again.
                    WebViewSetter.addImageClickListener(mWebView);
                }
            });
            WebViewSetter.setDownloadListener(this, mWebView);
            WebViewSetter.supportChromeDebug(mWebView);
            WebViewSetter.setting(this, mWebView.getSettings());
            WebViewSetter.addJavascriptInterface(this, mWebView);
        }
    }
    
    private void initShare()
    {
        // Created once and kept, so onActivityResult and onNewIntent reach the same ShareCenter.
        if (mShare == null) {
            mShare = new ShareCenter(this, getIntent());
        }
        ImageView ic = (ImageView) findViewById(R.id.mho_action_bar_action_icon);
        if (!mIsSig) {
            ic.setVisibility(View.VISIBLE);
            ic.setImageResource(R.drawable.ic_news_share);
            ic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // Fields are filled at click time, so the share uses the latest mTitle and
                    // mUrl; the title also serves as the description.
                    WebViewShare.title = mTitle;
                    WebViewShare.desc = mTitle;
                    if (mUrlType == 123002) {
                        // For type 123002, mUrl holds a value for the template's iInfoId
                        // parameter. For example, mUrl "42" ends the link with iInfoId=42.
                        WebViewShare.targetUrl = String.format(
                                "http://www.app.example/app/news.htm?from=app&iInfoId=%s", mUrl);
                    } else {
                        WebViewShare.targetUrl = mUrl;
                    }
                    WebViewShare.handleShareRequest(WebViewActivity.this, mShare);
                }
            });
        } else {
            ic.setVisibility(View.GONE);
        }
    }
    
    /**
     * Shows a toast and returns false while commenting is disabled, for instance during the
     * article id lookup.
     */
    public boolean canComment()
    {
        if (!mCanComment) {
            Toast.makeText(this, "暂时无法评论，请稍后再试或重新打开此资讯", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }
    
    private void setActivityTitle(String title)
    {
        // A null or empty title falls back to the same label in both the window title and the
        // action bar.
        setTitle(!TextUtils.isEmpty(title) ? title : "资讯详情");
        mTitleTx.setText(TextUtils.isEmpty(title) ? "资讯详情" : title);
    }
    
    private void setupPage()
    {
        // Runs on every start. It also decides the comment bar, but only for types other than
        // 123002, which leave the bar as the layout defines it.
        mWebViewPresenter.loadUrl(getApplicationContext(), this, mIsSig, mUrlType, mUrl);
        if (mCanFavorite) {
            mFavorite.setVisibility(View.VISIBLE);
            mWebViewPresenter.checkNewsFavorite(mUrl);
        } else {
            mFavorite.setVisibility(View.GONE);
        }
        if (mUrlType != 123002) {
            if (mUrl.contains("iInfoId")) {
                // Example: an iInfoId URL opened with the default id 0 disables commenting and
                // asks the presenter to resolve the id; the answer comes back through
                // responseArticleId. An id of 7 goes straight to responseData.
                if (mCmtArticleId < 5) {
                    mCanComment = false;
                    mCommentPresenter.getArticleId(mUrl);
                } else {
                    responseData(mTitle, mCmtType, mCmtArticleId);
                }
            } else if (mUrl.contains("tid")) {
                // A tid URL is used with whatever article id and type were given. URLs with
                // neither marker hide the comment bar.
                responseData(mTitle, mCmtType, mCmtArticleId);
            } else {
                mCommentBar.setVisibility(View.GONE);
            }
        }
    }

    /** 
     ** Button的OnClickListner
     */
    private View.OnClickListener mClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId()) {
            // The close button leaves at once and skips the web history that the hardware back key
            // steps through.
            case R.id.mho_action_bar_back:
                if (mWebView != null) {
                    mWebView.loadUrl("");
                }
                finish();
                break;
            case R.id.mho_action_bar_action_favorite:
                // The favorite request carries the page metadata and the current time in
                // milliseconds. The icon changes only when the presenter calls updateNewsFavorite.
                if (!mHadFavorite) {
                    mWebViewPresenter.favoriteNews(mUrlType, mUrl, mIsSig ?
                            1 : 0, mTitle, mDesc, mCover, System.currentTimeMillis(), mCmtType, mCmtArticleId);
                } else {
                    mWebViewPresenter.cancelFavoriteNews(mUrlType, mUrl);
                }
                break;
            // Tapping the comment preview, the count icon or the count opens the full comment
            // screen for the current article id.
            case R.id.comment_text:
            case R.id.comment_number_ic:
            case R.id.comment_number:
                if (canComment()) {
                    CommentActivity.start(WebViewActivity.this, mCmtArticleId);
                }
                break;
            case R.id.comment_discuss:
                // When Mho.haveA1 is false, the login screen opens instead of the comment
                // keyboard.
                if (Mho.haveA1) {
                    if (canComment()) {
                        mCommentEdit.requestFocus();
                        InputMethodManager inputManager = (InputMethodManager) WebViewActivity.this.getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        // toggleSoftInput flips the keyboard state, showing it here when it is
                        // hidden.
                        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                } else {
                    LoginActivity.start(WebViewActivity.this);
                }
                break;
            case R.id.comment_send:
                if (canComment()) {
                    final Editable edit = mCommentEdit.getText();
                    // Only empty text is rejected; text is not trimmed, so whitespace-only input
                    // is still posted.
                    if (edit != null && edit.length() > 0) {
                        mCommentPresenter.postComment(mCmtArticleId, edit.toString());
                    } else {
                        Toast.makeText(WebViewActivity.this, "请输入评论内容", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            default:
                break;
            }
        }
    };
    
    @Override
    public void responseLoad(int type, String result)
    {
        // A null or empty result shows a toast and leaves the current page in place.
        if (TextUtils.isEmpty(result)) {
            Toast.makeText(this, "无法加载网页，请检查网络或稍后再试", Toast.LENGTH_LONG).show();
        } else {
            if (type == 123002) {
                // For type 123002, the result is HTML markup loaded with about:blank as base and
                // history URL; for other types it is a URL.
                mWebView.loadDataWithBaseURL("about:blank", result, "text/html", "UTF-8", "about:blank");
            } else {
                CLog.i(TAG, "loadUrl " + result);
                mWebView.loadUrl(result);
            }
        }
    }

    @Override
    public void responseData(String title, int commentType, int articleId) {
        mTitle = title;
        setActivityTitle(mTitle);
        mCmtType = commentType;
        mCmtArticleId = articleId;
        // Only type 1 enables commenting and starts the count and newest-list loads. Any other
        // type hides the bar and leaves mCanComment as it was, which is false after a lookup.
        if (mCmtType == 1) {
            mCanComment = true;
            mCommentBar.setVisibility(View.VISIBLE);
            mCommentPresenter.loadCommentNumber(mCmtArticleId);
            mCommentPresenter.loadNewestList(mCmtArticleId);
        } else {
            mCommentBar.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void responseArticleId(int commentType, int articleId)
    {
        // The lookup returns no title, so the current one is kept.
        responseData(mTitle, commentType, articleId);
    }
    
    @Override
    public void showPostResult(boolean result, String msg)
    {
        // The toast depends only on the result flag. On success, the box is cleared, the toggle
        // hides the open keyboard and the count is reloaded.
        Toast.makeText(WebViewActivity.this, result ? "评论成功" : "评论失败", Toast.LENGTH_LONG).show();
        if (result) {
            mCommentEdit.setText("");
            InputMethodManager inputManager = (InputMethodManager) WebViewActivity.this.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            mCommentPresenter.loadCommentNumber(mCmtArticleId);
        }
    }
    
    @Override
    public void showRevertResult(boolean post, String postDesc)
    {
    }

    @Override
    public void updateCommentNumber(int number)
    {
        // Appending an empty string turns the int into text; passing the int alone would be read
        // as a resource id.
        mCommentNumber.setText(number + "");
    }

    @Override
    public void updateListView(int id, List<Comment> data)
    {
        // Only the first list result attaches the scroller. Later calls change nothing until
        // onStop clears it.
        if (mCommentScroller == null) {
            mCommentScroller = new CommentScroller();
            mCommentScroller.attach(mCommentList, data);
        }
    }

    @Override
    public void updateVoteStatus(long commentId, boolean vote)
    {
    }
    
    @Override
    public void updateNewsFavorite(boolean hadFavorite) {
        mHadFavorite = hadFavorite;
        // Shows the filled icon when the page is a favorite and the empty one when it is not.
        mFavorite.setImageResource(mHadFavorite ? R.drawable.ic_news_favorite_done : R.drawable.ic_news_favorite_none);
    }
    
}
