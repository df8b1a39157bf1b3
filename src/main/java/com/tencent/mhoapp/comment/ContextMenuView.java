/*
 * View contract: showResult receives the success flag of a finished request.
 */
package com.tencent.mhoapp.comment;

import com.tencent.mhoapp.common.mvp.IView;

public interface ContextMenuView extends IView
{
	void showResult(boolean success);
}
