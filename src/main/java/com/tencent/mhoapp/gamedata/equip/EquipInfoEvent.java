package com.tencent.mhoapp.gamedata.equip;

import com.tencent.mhoapp.common.base.IEvent;
import com.tencent.mhoapp.gamedata.bean.Equip;

import java.util.List;

/**
 * Event to do something in EquipInfoActivity.
 */
public class EquipInfoEvent extends IEvent {

    //Call back to do the update the equips list information.
    //具体返回时是个list
    public static final int EVENT_EQUIP_LIST = 1;

    /**
     * Payload for EVENT_EQUIP_LIST, passed on unchanged to the view's updateEquipList.
     */
    public List<Equip> equips;
}
