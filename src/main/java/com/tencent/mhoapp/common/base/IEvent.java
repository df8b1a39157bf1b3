/*
 * Base event type; id and code stay at -1 unless the sender sets them.
 */
package com.tencent.mhoapp.common.base;

public class IEvent
{
	public int id = -1;
	public int code = -1;
}
