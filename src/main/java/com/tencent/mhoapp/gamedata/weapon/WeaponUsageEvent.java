/*
 * Event payload for weapon usage: the weapons list and maxTimes, which the screen uses as every
 * bar's maximum.
 */
package com.tencent.mhoapp.gamedata.weapon;

import com.tencent.mhoapp.common.base.IEvent;
import com.tencent.mhoapp.gamedata.bean.Weapon;

import java.util.List;

public class WeaponUsageEvent extends IEvent {
    public static final int EVENT_WEAPON_USAGE = 1;
    public int maxTimes = 0;
    public List<Weapon> weapons;

}
