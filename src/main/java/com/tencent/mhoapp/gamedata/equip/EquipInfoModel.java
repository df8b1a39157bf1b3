package com.tencent.mhoapp.gamedata.equip;

import com.tencent.mhoapp.common.mvp.IModel;

/**
 * Model of EquipInfoActivity.
 */
public class EquipInfoModel implements IModel {

    /* Constructor. */
    public EquipInfoModel() {
    }
}
