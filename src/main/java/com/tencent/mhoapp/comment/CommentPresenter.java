/*
 * Presenter for the comment page. The load, post, revert and getArticleId methods only send
 * requests through CommentModel. Results come back later as CommentEvent objects delivered through
 * EventAgent while the presenter is attached, and onEvent maps each event id (0–6) to one
 * CommentView callback. Ids 1 and 2 both go to updateListView with the id passed along, so the
 * view can tell newest from hottest lists. Generator lets a PresenterFactory create instances.
 */
package com.tencent.mhoapp.comment;

import android.net.Uri;

import com.tencent.mhoapp.common.base.EventAgent;
import com.tencent.mhoapp.common.mvp.IPresenter;
import com.tencent.mhoapp.common.mvp.PresenterFactory;

public class CommentPresenter implements IPresenter<CommentView, CommentEvent> {
    private CommentView mView;

    @Override
    public void attach(CommentView view) {
        mView = view;
        EventAgent.register(this);
    }

    @Override
    public void detach() {
        mView = null;
        EventAgent.unregister(this);
    }

    @Override
    public void onEvent(CommentEvent e) {
        switch (e.id) {
            case 0:
                mView.updateCommentNumber(e.number);
                break;
            case 1:
                mView.updateListView(e.id, e.newest);
                break;
            case 2:
                mView.updateListView(e.id, e.hotest);
                break;
            case 3:
                mView.updateVoteStatus(e.commentId, e.vote);
                break;
            case 4:
                mView.showPostResult(e.post, e.postDesc);
                break;
            case 5:
                mView.responseArticleId(e.commentType, e.articleId);
                break;
            case 6:
                mView.showRevertResult(e.post, e.postDesc);
                break;
        }
    }

    public static class Generator implements PresenterFactory<CommentPresenter> {
        @Override
        public CommentPresenter create() {
            return new CommentPresenter();
        }
    }

    public void loadCommentNumber(int articleId) {
        CommentModel.articleCommentNumber(articleId);
    }

    public void loadHottestList(int articleId) {
        CommentModel.hottestComment(articleId);
    }

    public void loadNewestList(int articleId) {
        CommentModel.newestComment(articleId);
    }

    public void postComment(int articleId, String content) {
        CommentModel.comment(articleId, content);
    }

    public void getArticleId(String info) {
        // info is parsed as a URI and the "iInfoId" query parameter is passed on;
        // getQueryParameter returns null when it is absent, and that null is passed on unchanged.
        Uri uri = Uri.parse(info);
        String articleId = uri.getQueryParameter("iInfoId");
        CommentModel.getArticleId(articleId);
    }

    public void revert(int articleId, long parentId, String content) {
        CommentModel.revert(articleId, parentId, content);
    }
}
