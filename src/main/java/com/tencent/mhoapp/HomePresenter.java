package com.tencent.mhoapp;

import com.tencent.mhoapp.common.base.IEvent;
import com.tencent.mhoapp.common.mvp.IPresenter;
import com.tencent.mhoapp.common.mvp.IView;

public class HomePresenter implements IPresenter<IView, IEvent> {

    private IView mHomeView;

    private HomePresenter() {
    }

    public static HomePresenter mount() {
        return new HomePresenter();
    }

    @Override
    public void attach(IView view) {
        mHomeView = view;
    }

    @Override
    public void detach() {
        if(mHomeView != null){
            mHomeView = null;
        }
    }

    @Override
    public void onEvent(IEvent event) {

    }
}
