/*
 * Connects HuntHistoryView to game data events. attach stores the view and subscribes to
 * EventAgent, and loadGameData asks LoginStateRequester for data. A GameEvent with id 1 then makes
 * the view redraw its avatar from GameData. detach clears the view and unsubscribes, so attach
 * must come before any event.
 */
package com.tencent.mhoapp.gamedata.hunthistory;

import com.tencent.mhoapp.common.base.EventAgent;
import com.tencent.mhoapp.common.mvp.IPresenter;
import com.tencent.mhoapp.gamedata.GameEvent;
import com.tencent.mhoapp.gamedata.bean.GameData;
import com.tencent.mhoapp.net.LoginStateRequester;

public class HuntHistoryPresenter implements IPresenter<HuntHistoryView, GameEvent> {

    private static final String TAG = "HuntHistoryPresenter";

    private HuntHistoryView     mView;
    private HuntHistoryModel    mModel;

    @Override
    public void attach(HuntHistoryView view) {
        mView = view;
        mModel = new HuntHistoryModel();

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
