/*
 * Feeds comment lines to the ticker view; a null list counts as empty, and getText joins nickname
 * and content with a full-width colon.
 */
package com.tencent.mhoapp.comment;

import com.tencent.mhoapp.entity.Comment;

import java.util.List;

/**
 * Supplies the lines of a ScrollView: one "nickname：content" line per comment.
 */
public class ScrollAdapter {
    private List<Comment> mData;

    public ScrollAdapter(List<Comment> data) {
        mData = data;
    }

    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    public String getText(int position) {
        Comment c = mData.get(position);
        return c.nickname + "：" + c.content;
    }
}
