/*
 * Connects an IWebView to the article model, the login ticket and the favorites store. attach sets
 * the view and subscribes to EventAgent, and detach clears both; every other method uses mView, so
 * calls are valid only between the two. loadUrl answers in one of two ways. Articles of type
 * 123002 are fetched asynchronously and come back through onEvent, while other URLs are answered
 * at once with responseLoad.
 */
package com.tencent.mhoapp.utility;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.common.base.EventAgent;
import com.tencent.mhoapp.common.mvp.IPresenter;
import com.tencent.mhoapp.entity.Favorite;
import com.tencent.mhoapp.helper.Jumper;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import java.util.ArrayList;
import java.util.List;

public class WebViewPresenter
        implements IPresenter<IWebView, WebViewEvent> {
    private static final String TAG = "WebViewPresenter";
    private IWebView mView;

    @Override
    public void attach(IWebView v) {
        mView = v;
        EventAgent.register(this);
    }

    @Override
    public void detach() {
        mView = null;
        EventAgent.unregister(this);
    }

    @Override
    public void onEvent(WebViewEvent e) {
        // Id 1 is always reported with type 123002, so the view treats its content as article
        // HTML. A null content there means the load failed.
        switch (e.id) {
            case 1:
                mView.responseLoad(123002, e.content);
                break;
            case 2:
                mView.responseData(e.title, e.commentType, e.articleId);
                break;
            default:
                break;
        }
    }

    public void loadUrl(Context appCtx, Context atyCtx, boolean sig, int urlType, String url) {
        // For this type, url is an article id that WebViewModel fetches; the view hears back later
        // through onEvent.
        if (urlType == 123002) {
            WebViewModel.getContent(url);
        } else {
            String target = url;
            // For signed pages, the ticket is refreshed and the web cookies are cleared and
            // synced, with any exception ignored. The url is then appended unencoded to the base
            // URL for the configured account_name.
            if (sig) {
                TGTUtils.refreshTicket(appCtx, 32);
                try {
                    CookieSyncManager.createInstance(atyCtx);
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.removeAllCookie();
                    CookieSyncManager.getInstance().sync();
                } catch (Exception e) {
                }
                String uin = ConfigManager.getInstance().getStringConfig("account_name");
                target = Jumper.getBaseUrl(uin) + url;
            }
            mView.responseLoad(urlType, target);
        }
    }

    public void checkNewsFavorite(String newsId) {
        boolean hadFav = Mho.getSqlHelper().checkFavorite(newsId);
        mView.updateNewsFavorite(hadFav);
    }

    public void favoriteNews(int type, String newsId, int needLogin, String title, String desc,
                             String coverUrl, long date, int commentType, int commentId) {
        Favorite fav = Mho.getSqlHelper().addFavorite(type, newsId, needLogin,  title, desc, coverUrl, date, commentType, commentId);
        // The favorite counts as saved when the returned entry has a non-empty id.
        mView.updateNewsFavorite(!TextUtils.isEmpty(fav.id));
    }

    public void cancelFavoriteNews(int type, String id) {
        List<Favorite> news = new ArrayList<>();
        // Builds a one-element list holding a Favorite with the type and id, and blank or zero
        // values in every other field.
        news.add(new Favorite(type, id, 0, "", "", "", 0, 0, 0));
        boolean result = Mho.getSqlHelper().removeFavorite(news);
        // A true result means the entry was removed, so the view is told the news is no longer a
        // favorite.
        mView.updateNewsFavorite(!result);
    }
}
