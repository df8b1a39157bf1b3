/*
 * Carries one read-screen result with a status: the content for ID_CONTENT, or a bookmark or
 * capture path for add and remove.
 */
package com.tencent.mhoapp.fiction;

import com.tencent.mhoapp.common.base.IEvent;
import com.tencent.mhoapp.entity.Bookmark;

public class ReadEvent extends IEvent {
    public static final int SUCCESS = 0;
    public static final int ERROR = 1;
    public int status = SUCCESS;
    public String title;
    public String content;
    public Bookmark bookmark;
    public String capture;
}
