/*
 * Presenter for NewestView. Attach stores the view and registers with EventAgent, and detach
 * clears the view and unregisters. loadCommentNumbers hands article ids and a row range to
 * CommentModel. onEvent passes the ids, start and end of EVENT_COMMENT_NUMBER events to the view's
 * updateCommentNumbers.
 */
package com.tencent.mhoapp.hotspot;

import com.tencent.mhoapp.comment.CommentModel;
import com.tencent.mhoapp.common.base.EventAgent;
import com.tencent.mhoapp.common.mvp.IPresenter;
import com.tencent.mhoapp.common.mvp.PresenterFactory;

public class NewestPresenter implements IPresenter<NewestView,NewestEvent> {

    private NewestView mView;

    @Override
    public void attach(NewestView view) {
        this.mView = view;
        EventAgent.register(this);
    }

    @Override
    public void detach() {
        this.mView = null;
        EventAgent.unregister(this);
    }

    @Override
    public void onEvent(NewestEvent event) {
        switch (event.id) {
            case NewestEvent.EVENT_COMMENT_NUMBER:
                // mView is non-null only between attach and detach, and detach also unregisters
                // the presenter, so this dispatch relies on events arriving only while attached.
                mView.updateCommentNumbers(event.ids,event.start,event.end);
                break;
        }
    }

    /**
     * first and last are the list row range the ids belong to, as computed in setupNewsList.
     */
    public void loadCommentNumbers(String[] articleId, int first, int last) {
        CommentModel.articleCommentNumbers(articleId,first,last);
    }

    public static class Generator implements PresenterFactory<NewestPresenter> {
        @Override
        public NewestPresenter create() {
            return new NewestPresenter();
        }
    }
}
