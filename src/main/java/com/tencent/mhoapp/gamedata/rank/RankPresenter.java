/*
 * Links RankView and RankModel. attach stores the view and registers for events, and getRankPage
 * starts a fetch. onEvent sends each RankEvent to updateList or showError depending on whether its
 * id is ERROR. detach clears the view and unregisters.
 */
package com.tencent.mhoapp.gamedata.rank;

import com.tencent.mhoapp.common.base.EventAgent;
import com.tencent.mhoapp.common.mvp.IPresenter;

public class RankPresenter implements IPresenter<RankView, RankEvent> {
    private RankView mView;

    @Override
    public void attach(RankView view) {
        this.mView = view;
        EventAgent.register(this);
    }

    @Override
    public void detach() {
        this.mView = null;
        EventAgent.unregister(this);
    }

    @Override
    public void onEvent(RankEvent event) {
        if (event.id != RankEvent.ERROR) {
            mView.updateList(event.id, event.page, event.list);
        } else
            mView.showError(event.msg);
    }

    public void getRankPage(int type, int page) {
        RankModel.loadRankData(type, page);
    }
}
