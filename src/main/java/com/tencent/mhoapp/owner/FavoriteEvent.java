/*
 * Declares a separate event type that adds nothing to IEvent.
 */
package com.tencent.mhoapp.owner;

import com.tencent.mhoapp.common.base.IEvent;

public class FavoriteEvent extends IEvent{
}
