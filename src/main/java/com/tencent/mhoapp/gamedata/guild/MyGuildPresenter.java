/*
 * Passes game data events on to a MyGuildView. attach registers with EventAgent, and loadGuildInfo
 * starts the data load. A GameEvent with id 1 makes it read the avatar and the guild from GameData
 * and push both to the view, avatar first. detach drops the view and the model and unregisters.
 */
package com.tencent.mhoapp.gamedata.guild;

import com.tencent.mhoapp.common.base.EventAgent;
import com.tencent.mhoapp.common.mvp.IPresenter;
import com.tencent.mhoapp.gamedata.GameEvent;
import com.tencent.mhoapp.gamedata.bean.Avatar;
import com.tencent.mhoapp.gamedata.bean.AvatarGuild;
import com.tencent.mhoapp.gamedata.bean.GameData;
import com.tencent.mhoapp.net.LoginStateRequester;

public class MyGuildPresenter implements IPresenter<MyGuildView, GameEvent> {

    private static final String TAG = "MyGuildPresenter";
    private MyGuildView mView;
    private MyGuildModel mModel;

    @Override
    public void attach(MyGuildView view) {
        mView = view;
        mModel = new MyGuildModel();
        // Registration is what routes GameEvent to onEvent, so it has to happen before
        // loadGuildInfo.
        EventAgent.register(this);
    }

    @Override
    public void detach() {
        mView = null;
        mModel = null;
        EventAgent.unregister(this);
    }

    @Override
    public void onEvent(GameEvent e) {
        switch (e.id) {
            case 1:
                Avatar avatar = GameData.getAvatar();
                // mView is non-null only between attach and detach, and detach unregisters the
                // presenter, so onEvent relies on events arriving only while it is attached.
                mView.updateAvatarViews(avatar);
                AvatarGuild guild = GameData.getGuild();
                mView.updateGuildViews(guild);
                break;
        }
    }

    public void loadGuildInfo() {
        LoginStateRequester.loadGameData();
    }
}
