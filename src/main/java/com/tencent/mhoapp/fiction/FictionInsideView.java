/*
 * View contract that FictionInsidePresenter fills with one fiction's full chapter list and its
 * bookmarks.
 */
package com.tencent.mhoapp.fiction;

import com.tencent.mhoapp.common.mvp.IView;
import com.tencent.mhoapp.entity.Bookmark;
import com.tencent.mhoapp.entity.NewsItem;

import java.util.ArrayList;
import java.util.List;

public interface FictionInsideView extends IView {

    public void updateContentList(ArrayList<NewsItem> list);

    public void updateBookmarkList(List<Bookmark> list);

}
