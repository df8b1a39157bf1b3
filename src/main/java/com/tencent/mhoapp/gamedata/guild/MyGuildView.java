package com.tencent.mhoapp.gamedata.guild;

import com.tencent.mhoapp.common.mvp.IView;
import com.tencent.mhoapp.gamedata.bean.Avatar;
import com.tencent.mhoapp.gamedata.bean.AvatarGuild;

/**
 * Callbacks the guild presenters use to push avatar and guild data from GameData into a screen.
 */
public interface MyGuildView extends IView {

    void updateAvatarViews(Avatar avatar);

    void updateGuildViews(AvatarGuild guild);
}
