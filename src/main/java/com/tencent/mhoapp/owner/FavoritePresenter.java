/*
 * Connects a FavoriteView to the favorites stored through Mho's SQL helper. attach stores the view
 * and registers with EventAgent. loadNewsData pushes the stored list to the view, and deleteNews
 * removes the checked entries and hands back the rest. Both methods use the view, so they must run
 * between attach and detach.
 */
package com.tencent.mhoapp.owner;

import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.common.base.EventAgent;
import com.tencent.mhoapp.common.mvp.IPresenter;
import com.tencent.mhoapp.entity.Favorite;

import java.util.ArrayList;
import java.util.List;

/**
 * Favorite Presenter for MVP
 */
public class FavoritePresenter implements IPresenter<FavoriteView, FavoriteEvent> {

    private FavoriteView mView;

    @Override
    public void attach(FavoriteView view) {
        mView = view;
        EventAgent.register(this);
    }

    @Override
    public void detach() {
        mView = null;
        EventAgent.unregister(this);
    }

    @Override
    public void onEvent(FavoriteEvent event) {
    }

    /** 加载收藏列表 */
    public void loadNewsData() {
        List<Favorite> list = Mho.getSqlHelper().getFavoriteList();
        mView.updateNewsList(list);
    }

    /** 删除收藏列表 */
    public void deleteNews(List<Favorite> favoriteList) {
        List<Favorite> list = new ArrayList<>();
        List<Favorite> favs = new ArrayList<>();
        // 收集选中的，准备删除
        for (Favorite fav : favoriteList) {
            if (fav.isChecked) {
                favs.add(fav);
            }
        }
        // 从数据库删除
        boolean result = Mho.getSqlHelper().removeFavorite(favs);
        // When removal fails, nothing is added to the list, so the view receives an empty list
        // instead of the original one.
        if (result) {
            int size = favoriteList.size();
            for (int i = 0; i < size; i++) {
                Favorite fav = favoriteList.get(i);
                if (!fav.isChecked) {
                    list.add(fav);
                }
            }
        }
        mView.deleteNewsResult(list);
    }
}
