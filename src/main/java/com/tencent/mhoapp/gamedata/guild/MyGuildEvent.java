/*
 * Event type that GuildDetailPresenter.onEvent handles by its id.
 */
package com.tencent.mhoapp.gamedata.guild;

import com.tencent.mhoapp.common.base.IEvent;

public class MyGuildEvent extends IEvent {
}
