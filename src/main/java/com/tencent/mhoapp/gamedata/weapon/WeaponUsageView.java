/*
 * Callbacks the presenter uses to push results to the screen: the character profile, and the
 * weapon list with its bar maximum.
 */
package com.tencent.mhoapp.gamedata.weapon;

import com.tencent.mhoapp.common.mvp.IView;
import com.tencent.mhoapp.gamedata.bean.Avatar;
import com.tencent.mhoapp.gamedata.bean.Weapon;

import java.util.List;

public interface WeaponUsageView extends IView {

    void updateAvatarViews(Avatar avatar);

    void updateUsageViews(int maxTimes, List<Weapon> weapons);
}
