/*
 * Event carrying one kind of history list. Its id, inherited from IEvent, is matched against these
 * constants, and the receiving fragment reads only the list for that kind.
 */
package com.tencent.mhoapp.gamedata.hunthistory;

import com.tencent.mhoapp.common.base.IEvent;
import com.tencent.mhoapp.gamedata.bean.HuntInfo;
import com.tencent.mhoapp.gamedata.bean.Smith;

import java.util.List;

public class HuntHistoryEvent extends IEvent {

    public static final int EVENT_HUNT_HISTORY = 0;   // 狩猎历史
    public static final int EVENT_WEAPON_HISTORY = 1; // 锻造武器历史
    public static final int EVENT_EQUIP_HISTORY = 2;  // 锻造防具历史

    public List<HuntInfo>  logsHunt;                // 狩猎
    public List<Smith> logsWeapon;                  // 锻造武器
    public List<Smith> logsEquip;                   // 锻造防具

    public int type = EVENT_HUNT_HISTORY;
}
