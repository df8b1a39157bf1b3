/*
 * Event type that declares no members beyond those of IEvent.
 */
package com.tencent.mhoapp.comment;

import com.tencent.mhoapp.common.base.IEvent;

public class CommentMsgCenterEvent extends IEvent {
}
