/*
 * Connects a BindRoleView to a BindRoleModel. attach stores the view, builds a new model and
 * registers with EventAgent, and detach clears both and unregisters. loadZoneList forwards to the
 * model, so it needs attach first and would hit a null model after detach.
 */
package com.tencent.mhoapp.hunter;

import com.tencent.mhoapp.common.base.EventAgent;
import com.tencent.mhoapp.common.base.IEvent;
import com.tencent.mhoapp.common.mvp.IPresenter;
import com.tencent.mhoapp.common.tools.CLog;

public class BindRolePresenter implements IPresenter<BindRoleView, IEvent> {

    private final static String TAG = "BindRolePresenter";

    private BindRoleView mView;
    private BindRoleModel mModel;


    @Override
    public void attach(BindRoleView view) {
        mView = view;
        mModel = new BindRoleModel();
        EventAgent.register(this);
    }

    @Override
    public void detach() {
        mView = null;
        mModel = null;
        EventAgent.unregister(this);
    }



    @Override
    public void onEvent(IEvent event) {

    }

    protected void loadZoneList(){
        mModel.loadZoneList();
    }

    /**
     * The String and int overloads only log the value they receive.
     */
    private void onEventZoneList(String rs){
        CLog.i(TAG, "onEventZoneList: string" + rs);
    }

    private void onEventZoneList(int rs){
        CLog.i(TAG, "onEventZoneList: int" + rs);
    }
}
