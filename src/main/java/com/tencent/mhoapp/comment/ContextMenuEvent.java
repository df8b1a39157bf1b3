/*
 * Event carrying a report outcome; the presenter passes result to the view.
 */
package com.tencent.mhoapp.comment;

import com.tencent.mhoapp.common.base.IEvent;

public class ContextMenuEvent extends IEvent
{
	public String desc;
	public boolean result;
}
