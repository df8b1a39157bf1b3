/*
 * Connects a BaseDataView to EventAgent: attach registers for GameEvent delivery and detach
 * unregisters. loadGameData only starts the request. When an EVENT_AVATAR_INFO event arrives, the
 * avatar is read from GameData rather than from the event, and error events are ignored.
 */
package com.tencent.mhoapp.gamedata.base;

import com.tencent.mhoapp.common.base.EventAgent;
import com.tencent.mhoapp.common.mvp.IPresenter;
import com.tencent.mhoapp.gamedata.GameEvent;
import com.tencent.mhoapp.gamedata.bean.GameData;
import com.tencent.mhoapp.net.LoginStateRequester;

/**
 * Description 刷新游戏数据
 */
public class BaseDataPresenter implements IPresenter<BaseDataView, GameEvent> {
    private BaseDataView mView;

    @Override
    public void attach(BaseDataView view) {
        mView = view;
        EventAgent.register(this);
    }

    @Override
    public void detach() {
        mView = null;
        EventAgent.unregister(this);
    }

    @Override
    public void onEvent(GameEvent e) {
        switch (e.id) {
            case GameEvent.EVENT_AVATAR_INFO:
                mView.updateAvatarViews(GameData.getAvatar());
                break;
            default:
                break;
        }
    }

    public void loadGameData() {
        LoginStateRequester.loadGameData();
    }
}
