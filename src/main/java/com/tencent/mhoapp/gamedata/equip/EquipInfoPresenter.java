/*
 * Links the equipment screen to the app's event bus. attach stores the view, creates a model and
 * registers with EventAgent, and detach clears both and unregisters. The two load methods start
 * fetches through LoginStateRequester and return at once. Their results come back as events, which
 * are forwarded to the view. Those handlers use mView without a null check, so they rely on
 * arriving only between attach and detach.
 */
package com.tencent.mhoapp.gamedata.equip;

import com.tencent.mhoapp.common.base.EventAgent;
import com.tencent.mhoapp.common.mvp.IPresenter;
import com.tencent.mhoapp.gamedata.GameEvent;
import com.tencent.mhoapp.gamedata.bean.GameData;
import com.tencent.mhoapp.net.LoginStateRequester;

/**
 * Presenter of EquipInfoActivity.
 */
public class EquipInfoPresenter implements IPresenter<EquipInfoView, EquipInfoEvent> {

    private static final String TAG = "EquipInfoPresenter";

    // View layer.
    private EquipInfoView mView;

    //Model layer.
    private EquipInfoModel mModel;

    /* Constructor. */
    public EquipInfoPresenter() {

    }

    @Override
    public void attach(EquipInfoView view) {
        mView = view;
        mModel = new EquipInfoModel();
        EventAgent.register(this);
    }

    @Override
    public void detach() {
        mView = null;
        mModel = null;
        EventAgent.unregister(this);
    }

    // 根据事件id更新角色信息视图
    public void onEvent(GameEvent e) {
        // Only GameEvent id 1 is handled. The avatar is read from the static GameData store rather
        // than from the event.
        switch (e.id) {
            case 1:
                mView.updateAvatarViews(GameData.getAvatar());
                break;
        }
    }

    @Override
    public void onEvent(EquipInfoEvent e) {
        switch (e.id) {
            case EquipInfoEvent.EVENT_EQUIP_LIST:
                // Passes the list unchanged, and the view ignores an empty one.
                mView.updateEquipList(e.equips);
                break;
        }
    }

    public void loadGameData() {
        LoginStateRequester.loadGameData();
    }

    public void loadEquipDetailList() {
        LoginStateRequester.loadEquipDetailList();
    }
}
