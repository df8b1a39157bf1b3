/*
 * Connects the weapon usage screen to its data. attach stores the view, creates the model and
 * registers for EventAgent events; detach clears both and unregisters. Loads are requested through
 * LoginStateRequester and the model, and results come back as events that are forwarded to the
 * view.
 */
package com.tencent.mhoapp.gamedata.weapon;

import com.tencent.mhoapp.common.base.EventAgent;
import com.tencent.mhoapp.common.mvp.IPresenter;
import com.tencent.mhoapp.gamedata.GameEvent;
import com.tencent.mhoapp.gamedata.bean.GameData;
import com.tencent.mhoapp.net.LoginStateRequester;

public class WeaponUsagePresenter implements IPresenter<WeaponUsageView, WeaponUsageEvent> {

    private static final String TAG = "WeaponUsagePresenter";
    private WeaponUsageModel mModel;
    private WeaponUsageView mView;

    @Override
    public void attach(WeaponUsageView view) {
        mView = view;
        mModel = new WeaponUsageModel();
        EventAgent.register(this);
    }

    @Override
    public void detach() {
        mView = null;
        mModel = null;
        EventAgent.unregister(this);
    }

    /**
     * Event id 1 makes the view redraw the profile from GameData.getAvatar(); other ids are
     * ignored.
     */
    public void onEvent(GameEvent e) {
        switch (e.id) {
            case 1:
                mView.updateAvatarViews(GameData.getAvatar());
                break;
        }
    }

    @Override
    public void onEvent(WeaponUsageEvent e) {
        switch (e.id) {
            case WeaponUsageEvent.EVENT_WEAPON_USAGE:
                mView.updateUsageViews(e.maxTimes, e.weapons);
                break;
        }
    }

    public void loadGameData() {
        LoginStateRequester.loadGameData();
    }

    /**
     * Needs attach first, since mModel is null before attach and after detach.
     */
    public void loadWeaponUsage() {
        mModel.loadWeaponUsage();
    }
}
