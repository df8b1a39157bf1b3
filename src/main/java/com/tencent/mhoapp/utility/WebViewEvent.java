/*
 * IEvent subclass whose public fields hold page content, a title, a comment type and an article
 * id, with two event-kind constants.
 */
package com.tencent.mhoapp.utility;

import com.tencent.mhoapp.common.base.IEvent;

public class WebViewEvent extends IEvent {
    
    public static final int EVENT_RESPONSE_CONTENT = 1;
    
    public static final int EVENT_RESPONSE_DATA = 2;
    
    public String content;
    
    public String title;
    
    public int commentType;
    
    public int articleId;

}
