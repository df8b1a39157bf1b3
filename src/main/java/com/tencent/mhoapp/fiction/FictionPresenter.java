/*
 * Connects FictionActivity to FictionModel for categories and fictions. attach creates the model
 * and registers with EventAgent. The view's requests pass through to the model, and onEvent turns
 * each TypeListEvent into a view update chosen by its id. detach drops the view and model and
 * unregisters.
 */
package com.tencent.mhoapp.fiction;

import com.tencent.mhoapp.common.base.EventAgent;
import com.tencent.mhoapp.common.mvp.IPresenter;
import com.tencent.mhoapp.common.tools.CLog;
import com.tencent.mhoapp.entity.SubTypes;

import java.util.List;

public class FictionPresenter implements IPresenter<FictionView, TypeListEvent> {

    private static final String
            TAG = "FictionPresenter";

    private List<SubTypes>
            mTypes,
            mFictions;

    private FictionModel mModel;
    private FictionView mView;

    @Override
    public void attach(FictionView view) {
        mView = view;
        mModel = new FictionModel();
        EventAgent.register(this);
    }

    @Override
    public void detach() {
        mView = null;
        mModel = null;
        EventAgent.unregister(this);
    }

    public void loadTypeList(){
        mModel.loadTypeList();
    }

    /**
     * Takes the full category list including the blank first entry, which the model skips.
     */
    public void loadFictionList(List<SubTypes> list){
        mModel.loadAllFictionList(list);
    }

    /**
     * Loads one category by id; its reply replaces the view's list.
     */
    public void loadFictionList(String id){
        mModel.loadFictionList(id, false);
    }

    public void getFictionId(int idx){
        mModel.getFictionId(idx);
    }

    @Override
    public void onEvent(TypeListEvent e) {

        CLog.i(TAG, "onEvent TypeListEvent: " + e.id);

        switch (e.id){
            case FictionModel.ID_TYPE:
                mView.updateTypeList(e.list);
                break;

            case FictionModel.ID_FICTION:
                mView.updateFictionList(e.list, false);
                break;

            // Per-category replies of a full load arrive separately and are appended.
            case FictionModel.ID_FICTION_ALL:
                mView.updateFictionList(e.list, true);
                break;
        }
    }

}
