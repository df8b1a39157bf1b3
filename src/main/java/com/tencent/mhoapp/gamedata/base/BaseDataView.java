/*
 * Contract for a screen that displays a given Avatar's details.
 */
package com.tencent.mhoapp.gamedata.base;

import com.tencent.mhoapp.common.mvp.IView;
import com.tencent.mhoapp.gamedata.bean.Avatar;

/**
 * Description 角色数据基础视图
 */
public interface BaseDataView extends IView {
    void updateAvatarViews(Avatar avatar);
}
