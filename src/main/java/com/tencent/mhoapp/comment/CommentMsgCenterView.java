/*
 * View contract through which the presenter pushes the message list.
 */
package com.tencent.mhoapp.comment;

import com.tencent.mhoapp.common.mvp.IView;
import com.tencent.mhoapp.entity.ReplyMsg;

import java.util.List;

public interface CommentMsgCenterView extends IView {
    void updateMessageList(List<ReplyMsg> list);
}
