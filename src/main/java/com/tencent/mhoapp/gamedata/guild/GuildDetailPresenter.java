/*
 * Presenter that stays registered with EventAgent while attached. On a MyGuildEvent with id 1 it
 * reads the guild from GameData and passes it to the attached view. loadGuildInfo only triggers
 * LoginStateRequester.loadGameData, and the result comes back later through onEvent.
 */
package com.tencent.mhoapp.gamedata.guild;

import com.tencent.mhoapp.common.base.EventAgent;
import com.tencent.mhoapp.common.mvp.IPresenter;
import com.tencent.mhoapp.gamedata.bean.AvatarGuild;
import com.tencent.mhoapp.gamedata.bean.GameData;
import com.tencent.mhoapp.net.LoginStateRequester;

public class GuildDetailPresenter implements IPresenter<MyGuildView, MyGuildEvent> {
    private static final String TAG = "GuildDetailPresenter";

    private MyGuildView mView;

    @Override
    public void attach(MyGuildView view) {
        mView = view;
        // Registration is what lets onEvent be called, so attach must come before loadGuildInfo.
        EventAgent.register(this);
    }

    @Override
    public void detach() {
        mView = null;
        EventAgent.unregister(this);
    }

    @Override
    public void onEvent(MyGuildEvent e) {
        // Only id 1 is handled; any other id is ignored.
        switch (e.id) {
            case 1: {
                AvatarGuild guild = GameData.getGuild();
                mView.updateGuildViews(guild);
                break;
            }
        }
    }

    public void loadGuildInfo() {
        LoginStateRequester.loadGameData();
    }
}
