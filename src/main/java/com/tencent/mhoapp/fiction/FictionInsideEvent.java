/*
 * Carries one fiction's chapters or bookmarks from FictionInsideModel to the presenter; the model
 * fills contents page by page and reverses them once after the last page.
 */
package com.tencent.mhoapp.fiction;

import com.tencent.mhoapp.common.base.IEvent;
import com.tencent.mhoapp.entity.Bookmark;
import com.tencent.mhoapp.entity.NewsItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FictionInsideEvent extends IEvent {

    public ArrayList<NewsItem> contents = new ArrayList<>();
    public List<Bookmark> bookmarks = new ArrayList<>();

    /**
     * Parses one JSON entry into a NewsItem and drops it when isTop() is true.
     */
    public void addContentItem(JSONObject item){
        NewsItem i = NewsItem.initItem(item);
        if (!i.isTop()){
            contents.add(i);
        }
    }

    // reverses the collected items
    public void sortContentItems(){
        ArrayList<NewsItem> tmp = new ArrayList<>();
        tmp.addAll(contents);
        contents.clear();

        // Walks the copy backward, so [a, b, c] becomes [c, b, a].
        for (int i = tmp.size() - 1; i >= 0; i--) {
            contents.add(tmp.get(i));
        }
    }

    public void addBookmarkItem(Bookmark item){
        bookmarks.add(item);
    }
}
