package com.tencent.mhoapp.gamedata.equip;

import com.tencent.mhoapp.common.mvp.IView;
import com.tencent.mhoapp.gamedata.bean.Avatar;
import com.tencent.mhoapp.gamedata.bean.Equip;

import java.util.List;

/**
 * View of EquipInfoActivity.
 */
public interface EquipInfoView extends IView {

    //Update the avatar information to view.
    public void updateAvatarViews(Avatar avatar);

    //Update the equips information to view.
    public void updateEquipList(List<Equip> equips);
}
