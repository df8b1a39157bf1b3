package com.tencent.mhoapp.owner;

import com.tencent.mhoapp.entity.Favorite;

import java.util.List;

/**
 * Favorite View for MVP
 */
public interface FavoriteView {

    /** 更新收藏列表 */
    void updateNewsList(List<Favorite> list);

    /** 删除收藏结果 */
    void deleteNewsResult(List<Favorite> list);
}
