/*
 * Callbacks through which the presenter and the activity push avatar details and hunt history into
 * the screen.
 */
package com.tencent.mhoapp.gamedata.hunthistory;

import com.tencent.mhoapp.common.mvp.IView;
import com.tencent.mhoapp.gamedata.bean.Avatar;
import com.tencent.mhoapp.gamedata.bean.HuntInfo;

import java.util.List;

public interface HuntHistoryView extends IView {

    void updateAvatarViews(Avatar avatar);

    void updateHuntHistoryViews(List<HuntInfo>  history);

}
