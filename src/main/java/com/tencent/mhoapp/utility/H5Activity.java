/*
 * Hosts a web page in an AvatarInfoView with a back button, a title and share support. start
 * passes a title and URL as extras. onResume loads the page only for a new intent or the first
 * time this instance resumes, and falls back to the URL restored from saved state after
 * recreation. The WebViewClient intercepts video links, share requests, and QQ and WeChat scheme
 * links. It lets other URLs load and records them in mUrl, so saved state holds the last page.
 * Share requests fill static share fields and open a dialog whose buttons send the content through
 * ShareCenter.
 */
package com.tencent.mhoapp.utility;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.tencent.mhoapp.R;
import com.tencent.mhoapp.common.base.BaseActivity;
import com.tencent.mhoapp.common.share.ShareCenter;
import com.tencent.mhoapp.common.tools.CLog;
import com.tencent.mhoapp.common.ui.dialog.DialogBuilder;
import com.tencent.mhoapp.owner.AvatarInfoView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class H5Activity extends BaseActivity {

    private static final String SHARE_REQUEST_BASE = "mho://share?url=";

    private static final String SHARE_REQUEST_IMG = "&image=";
    public static final String SHARE_PARAM_IMG = "http://img.game-site.example/images/app/share_icon.png";
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_LOGIN = "extra_login";
    public static final String STATE_TITLE = "state_title";
    public static final String STATE_URL = "state_url";
    public static final String STATE_USE_WEB = "state_use_web";

    private static final String TAG = "H5Activity";

    private static final String DEFAULT_URL = "http://www.game-site.example";
    private static final String DEFAULT_TITLE = "";

    /**
     * Static, so these share fields are shared by every instance; each share request overwrites
     * them, and the dialog's click listener reads them.
     */
    public static String targetUrl = DEFAULT_URL;
    public static String title = "哇塞，我已经收集了这么多勋章，你敢来和我比比吗？！";
    public static String desc = "怪物猎人OL官方APP";
    public static String imgUrl = SHARE_PARAM_IMG;

    private AvatarInfoView mView;
    private String mUrl = DEFAULT_URL;
    private String mTitle = DEFAULT_TITLE;
    private boolean mUseWebTitle = false;
    /**
     * The intent whose extras were last applied; onResume compares it by reference to tell a new
     * intent from one already handled.
     */
    private Intent mLoadedIntent;
    /**
     * False until this instance has loaded a page, so the first onResume after a recreation still
     * loads the restored URL.
     */
    private boolean mPageLoaded = false;

    private ShareCenter mShare;

    private ImageView mBack;


    private WebViewClient mClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Returning true stops the WebView from loading the URL itself; only the final else
            // branch returns false and lets it load.
            boolean result = true;

            CLog.i(TAG, "跳转的url:" + url);
            if (url.startsWith("http://v.qq.com/iframe/player.html")) {
                Uri uri = Uri.parse(url);
                String vid = uri.getQueryParameter("vid");
                // Video player links open VideoActivity with the "vid" query value and the full
                // URL instead of loading inline.
                VideoActivity.start(H5Activity.this, vid, url);
            } else if (url.startsWith(SHARE_REQUEST_BASE)) {
                handleShareRequest(url);
            } else if (url.startsWith("mqqapi://")) {
                // Start failures, such as no app handling the scheme, are swallowed and the
                // WebView still does not load the link.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                }
            } else if (url.startsWith("weixin://")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                }
            } else {
                result = false;
                // Recording the URL here means onSaveInstanceState saves the page actually shown,
                // not the one from the intent.
                mUrl = url;
            }
            return result;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (mUseWebTitle) {
                // Shows the page's own title in the base activity's title view, only for pages
                // flagged in onResume.
                H5Activity.super.mTitle.setText(view.getTitle());
            }
            CLog.i(TAG, "onPageFinished: url = " + url);
        }


    };

    public static void start(Context ctx, String title, String url) {
        Intent i = new Intent();
        i.setClass(ctx, H5Activity.class);
        // Empty or null arguments are replaced by the defaults, so the extras are never empty.
        i.putExtra(EXTRA_TITLE, TextUtils.isEmpty(title) ? DEFAULT_TITLE : title);
        i.putExtra(EXTRA_URL, TextUtils.isEmpty(url) ? DEFAULT_URL : url);
        ctx.startActivity(i);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mUrl = savedInstanceState.getString(STATE_URL);
        mTitle = savedInstanceState.getString(STATE_TITLE);
        mUseWebTitle = savedInstanceState.getBoolean(STATE_USE_WEB, false);
        // Marks the current intent as handled so that onResume keeps the restored URL and title
        // instead of reading them from the extras again.
        mLoadedIntent = getIntent();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_URL, mUrl);
        outState.putString(STATE_TITLE, mTitle);
        outState.putBoolean(STATE_USE_WEB, mUseWebTitle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_h5);

        mView = (AvatarInfoView) findViewById(R.id.mho_base_web_view);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mBack = (ImageView) findViewById(R.id.mho_action_bar_back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Walks back through the web history first; only when there is none does it blank
                // the page and close the activity.
                if (mView.canGoBack()) {
                    mView.goBack();
                } else {
                    if (mView != null)
                        mView.load(H5Activity.this, "about:blank");
                    finish();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Recreated on every resume with the current intent; onActivityResult and onNewIntent use
        // whichever instance was made last.
        mShare = new ShareCenter(this, getIntent());

        if (mView != null) {
            Intent i = getIntent();
            // Examples: on first launch mLoadedIntent is null, so the intent is new and its URL
            // loads. On return from another screen the intent is the same and mPageLoaded is true,
            // so nothing reloads. After recreation the intent is the same but mPageLoaded is
            // false, so the restored mUrl loads.
            boolean newIntent = i != mLoadedIntent;
            if (i != null && newIntent) {
                // The page is taken from the intent extras only when the intent is new. These
                // values replace anything restored from saved state.
                mUrl = i.getStringExtra(EXTRA_URL);
                mTitle = i.getStringExtra(EXTRA_TITLE);

                // this page supplies its own title
                if ("http://cdn.game-site.example/static/museum.html".equals(mUrl)) {
                    mUseWebTitle = true;
                }
            }

            mLoadedIntent = i;

            CLog.d(TAG, "load:" + mUrl);
            // Setting the client before load makes sure the first navigation already goes through
            // the URL interception above.
            if (mClient != null && (newIntent || !mPageLoaded)) {
                mView.webViewClient(mClient);
                mView.load(this, mUrl);
                mPageLoaded = true;
            }
        }

        // mTitle can be null when the intent lacked EXTRA_TITLE or saved state had none; the bar
        // then keeps its current text.
        if (mTitle != null)
            H5Activity.super.mTitle.setText(mTitle);

    }

    @Override
    protected void onPause() {
        if (mView != null)
            mView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {

        if (mView != null) {
            // Stops any load in progress before destroying the view, and does both before the base
            // class tears down.
            mView.stopLoading();
            mView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public String getBarTitle() {
        return mTitle;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mShare != null) {
            // Passes the result to both QQ and QZone callbacks so that whichever share flow
            // started it can finish.
            mShare.regQQCallback(requestCode, resultCode, data);
            mShare.regQZoneCallback(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent makes onResume, which runs after this, see an intent different from
        // mLoadedIntent and load its URL.
        setIntent(intent);
        if (mShare != null) {
            mShare.onNewIntent(intent, H5Activity.this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean result = false;

        // The back key moves back in web history while there is history; any other key, or back
        // with no history, goes to the default handling.
        if (mView.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            mView.goBack();
            result = true;
        } else
            result = super.onKeyDown(keyCode, event);

        return result;
    }

    // 处理分享
    private void handleShareRequest(String url) {
        Uri uri = Uri.parse(url);
        // Reads url, image, title and description query parameters; any that is missing becomes
        // null, and only a missing or empty image falls back to the default icon.
        targetUrl = uri.getQueryParameter("url");
        imgUrl = uri.getQueryParameter("image");
        title = uri.getQueryParameter("title");
        desc = uri.getQueryParameter("description");

        CLog.d(TAG, "target url is " + targetUrl);
        CLog.d(TAG, "image url is " + imgUrl);

        if (TextUtils.isEmpty(imgUrl))
            imgUrl = SHARE_PARAM_IMG;

        final DialogBuilder builder = DialogBuilder.getInstance(this);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a ShareCenter the dialog just closes; otherwise the tapped button picks
                // the target, and the dialog closes after sending.
                if (mShare == null) {
                    if (builder != null)
                        builder.dismiss();
                } else {
                    switch (v.getId()) {
                        case R.id.mho_share_qzone:
                            mShare.sendQQFriend(H5Activity.this, title, targetUrl, desc, SHARE_PARAM_IMG);
                            break;
                        case R.id.mho_share_weixin:
                            mShare.sendWeiXin(false, targetUrl, title, desc, getResources(), R.drawable.mho_app);
                            break;
                        case R.id.mho_share_timeline:
                            mShare.sendWeiXin(true, targetUrl, title, desc, getResources(), R.drawable.mho_app);
                            break;
                        case R.id.mho_share_weibo:
                            mShare.sendWeibo(H5Activity.this, targetUrl, title, desc, getResources(), R.drawable.mho_app);
                            break;
                        default:
                            break;
                    }
                    if (builder != null)
                        builder.dismiss();
                }
            }
        };

        View v = LayoutInflater.from(this).inflate(R.layout.mho_dialog_share, null, false);
        View qzone = v.findViewById(R.id.mho_share_qzone);
        View timeline = v.findViewById(R.id.mho_share_timeline);
        View weixin = v.findViewById(R.id.mho_share_weixin);
        View weibo = v.findViewById(R.id.mho_share_weibo);

        qzone.setOnClickListener(clickListener);
        timeline.setOnClickListener(clickListener);
        weixin.setOnClickListener(clickListener);
        weibo.setOnClickListener(clickListener);

        // The QZone button is shown when either QQ or QZone is available, the Weibo button is
        // always hidden, and both WeChat buttons depend on WeChat being available.
        if (!ShareCenter.hadMobileQQ && !ShareCenter.hadQZone) {
            qzone.setVisibility(View.GONE);
        } else {
            qzone.setVisibility(View.VISIBLE);
        }
        weibo.setVisibility(View.GONE);
        if (ShareCenter.hadWeiXin) {
            timeline.setVisibility(View.VISIBLE);
            weixin.setVisibility(View.VISIBLE);
        } else {
            timeline.setVisibility(View.GONE);
            weixin.setVisibility(View.GONE);
        }
        builder.setTarget(false)
                .withEffect(DialogBuilder.EffectTypes.SlideBottomWithoutAlpha)
                .withDialogBackground(R.drawable.mho_dialog_bg)
                .withDismissButtonResource(R.drawable.mho_dialog_dismiss)
                .setCustomView(v)
                .show();
    }

}
