/*
 * Connects FictionInsideActivity to FictionInsideModel. attach creates the model and registers for
 * events, load calls go to the model, and onEvent routes each posted FictionInsideEvent by its id
 * to the matching view method. detach drops both references and unregisters.
 */
package com.tencent.mhoapp.fiction;

import com.tencent.mhoapp.common.base.EventAgent;
import com.tencent.mhoapp.common.mvp.IPresenter;
import com.tencent.mhoapp.common.tools.CLog;

public class FictionInsidePresenter implements IPresenter<FictionInsideView, FictionInsideEvent> {

    private static final String
            TAG = "FictionPresenter";

    private FictionInsideModel mModel;
    private FictionInsideView mView;

    @Override
    public void attach(FictionInsideView view) {
        mView = view;
        mModel = new FictionInsideModel();
        EventAgent.register(this);
    }

    @Override
    public void detach() {
        mView = null;
        mModel = null;
        EventAgent.unregister(this);
    }

    public void loadContentList(String id){
        // Always a refresh, so each call gathers every chapter page into a new event.
        mModel.loadContentList(id, true);
    }

    public void loadBookmarkList(String fictionID){
        mModel.loadBookmarkList(fictionID);
    }

    @Override
    public void onEvent(FictionInsideEvent e) {

        CLog.i(TAG, "onEvent TypeListEvent: " + e.id);

        switch (e.id){
            case FictionInsideModel.ID_CONTENTS:
                mView.updateContentList(e.contents);
                break;

            case FictionInsideModel.ID_BOOKMARKS:
                mView.updateBookmarkList(e.bookmarks);
                break;
        }
    }
}
