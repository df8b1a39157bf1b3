/*
 * Callbacks the comment page implements so CommentPresenter can deliver counts, lists, vote
 * states, post and revert results, and resolved article ids.
 */
package com.tencent.mhoapp.comment;

import com.tencent.mhoapp.common.mvp.IView;
import com.tencent.mhoapp.entity.Comment;

import java.util.List;

public interface CommentView extends IView {
    void updateCommentNumber(int number);
    void updateVoteStatus(long commentId, boolean vote);
    void updateListView(int id, List<Comment> comment);
    void showPostResult(boolean post, String postDesc);
    void responseArticleId(int commentType, int articleId);
    void showRevertResult(boolean post, String postDesc);
}
