/*
 * Links a ScrollView to a list of comments. attach wraps the data in a ScrollAdapter, sets it and
 * starts the view; detach stops it and drops the reference, and does nothing when nothing is
 * attached.
 */
package com.tencent.mhoapp.comment;

import com.tencent.mhoapp.entity.Comment;

import java.util.List;

public class CommentScroller {
    private static final String TAG = "CommentScroller";
    private ScrollView listView;

    public void detach() {
        if (null != listView) {
            listView.stop();
            listView = null;
        }
    }

    public void attach(ScrollView list, List<Comment> data) {
        ScrollAdapter adapter = new ScrollAdapter(data);
        listView = list;
        listView.setAdapter(adapter);
        listView.start();
    }
}
