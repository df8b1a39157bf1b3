/*
 * Connects a VideoCenterView to a VideoCenterModel. attach stores the view, creates a model and
 * registers for events, and detach clears both and unregisters. loadAds and loadPage forward to
 * the model. onEvent routes results by id: ads go to startRolling, lists go to setupPage.
 */
package com.tencent.mhoapp.video;

import com.tencent.mhoapp.common.base.EventAgent;
import com.tencent.mhoapp.common.mvp.IPresenter;
import com.tencent.mhoapp.common.tools.CLog;
import com.tencent.mhoapp.entity.SubTypes;

import java.util.List;

public class VideoCenterPresenter implements IPresenter<VideoCenterView, VideoCenterEvent> {

    private static final String TAG = "FictionPresenter";

    private VideoCenterView mView;
    private VideoCenterModel mModel;

    private List<SubTypes> mTypes;
    private List<SubTypes> mFictions;


    @Override
    public void attach(VideoCenterView view) {
        mView = view;
        mModel = new VideoCenterModel();
        EventAgent.register(this);
    }

    @Override
    public void detach() {
        mView = null;
        mModel = null;
        EventAgent.unregister(this);
    }

    @Override
    public void onEvent(VideoCenterEvent e) {
        CLog.i(TAG, "onEvent VideoCenterEvent: " + e.id);
        switch (e.id) {
            case VideoCenterModel.ID_VIDEO_ADS:
                mView.startRolling(e.adList);
                break;
            case VideoCenterModel.ID_VIDEO_LIST:
                // With no break, this falls into default, which only breaks, so the result is the
                // same.
                mView.setupPage(e.videoList);

            default:
                break;

        }
    }

    public void loadAds() {
        mModel.loadAds();
    }

    /**
     * true restarts from page 1; false asks for the page after the last one received.
     */
    public void loadPage(boolean isRefresh) {
        mModel.loadPage(isRefresh);
    }

}
