/*
 * Links the context-menu view to CommentModel. report and revert go straight to the model, and the
 * outcome arrives later as a ContextMenuEvent through EventAgent. onEvent forwards it to the
 * view's showResult. Events are received only between attach and detach, because detach clears
 * mView and unregisters.
 */
package com.tencent.mhoapp.comment;

import com.tencent.mhoapp.common.base.EventAgent;
import com.tencent.mhoapp.common.mvp.IPresenter;

public class ContextMenuPresenter implements IPresenter<ContextMenuView, ContextMenuEvent>
{
	private ContextMenuView mView;

	@Override
	public void attach(ContextMenuView view)
	{
		mView = view;

		EventAgent.register(this);
	}

	@Override
	public void detach()
	{
		mView = null;

		EventAgent.unregister(this);
	}

	@Override
	public void onEvent(ContextMenuEvent e)
	{
		mView.showResult(e.result);
	}

	public void revert(int articleId, long commentId, String content)
	{
		CommentModel.revert(articleId, commentId, content);
	}

	public void report(int articleId, long commentId, int type, long userId)
	{
		CommentModel.report(articleId, commentId, type, userId);
	}
}
