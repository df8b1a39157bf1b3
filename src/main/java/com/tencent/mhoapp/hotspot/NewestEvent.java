/*
 * Event payload for EVENT_COMMENT_NUMBER: one number per list row in ids, for rows start up to
 * end.
 */
package com.tencent.mhoapp.hotspot;

import com.tencent.mhoapp.common.base.IEvent;

public class NewestEvent extends IEvent {

    public static final int EVENT_COMMENT_NUMBER = 0;

    public int start;
    public int end;

    public int[] ids;
}
