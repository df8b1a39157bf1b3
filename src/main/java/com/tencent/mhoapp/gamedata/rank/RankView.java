/*
 * Callbacks through which the presenter delivers a page of rows or an error message.
 */
package com.tencent.mhoapp.gamedata.rank;

import com.tencent.mhoapp.common.mvp.IView;

import java.util.List;

public interface RankView extends IView {
    void updateList(int type, int page, List<Rank.Item> list);

    void showError(String msg);
}
