/*
 * Connects a RankView to a RankModel. attach stores the view, creates a model and registers with
 * EventAgent. detach drops both and unregisters. onEvent only logs: its case 0 does not match the
 * id 1 that RankModel posts, so that event falls to default.
 */
package com.tencent.mhoapp.video;

import com.tencent.mhoapp.common.base.EventAgent;
import com.tencent.mhoapp.common.mvp.IPresenter;
import com.tencent.mhoapp.common.tools.CLog;
import com.tencent.mhoapp.entity.Video;

import java.util.List;

public class RankPresenter implements IPresenter<RankView, RankEvent> {

    private static final String TAG = "FictionPresenter";

    private RankView mView;
    private RankModel mModel;

    private List<Video> mDay;
    private List<Video> mWeek;
    private List<Video> mMonth;


    @Override
    public void attach(RankView view) {
        mView = view;
        mModel = new RankModel();
        EventAgent.register(this);
    }

    @Override
    public void detach() {
        mView = null;
        mModel = null;
        EventAgent.unregister(this);
    }

    @Override
    public void onEvent(RankEvent e) {
        CLog.i(TAG, "onEvent RankEvent: " + e.id);
        switch (e.id) {
            case 0:
                CLog.i(TAG, "RankEvent.ID_DONE");
                break;
            default:
               break;

        }
    }

    /**
     * This needs attach to have run first; before attach or after detach, mModel is null.
     */
    public void loadList() {
        mModel.loadList();
    }


}
