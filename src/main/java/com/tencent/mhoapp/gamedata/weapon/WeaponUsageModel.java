/*
 * Model step for weapon usage: asks LoginStateRequester to load the data, then posts a plain
 * Object through EventAgent.
 */
package com.tencent.mhoapp.gamedata.weapon;

import com.tencent.mhoapp.common.base.EventAgent;
import com.tencent.mhoapp.common.mvp.IModel;
import com.tencent.mhoapp.net.LoginStateRequester;

public class WeaponUsageModel implements IModel {

    public void loadWeaponUsage() {
        LoginStateRequester.loadWeaponUsage();
        EventAgent.post(new Object());
    }
}
