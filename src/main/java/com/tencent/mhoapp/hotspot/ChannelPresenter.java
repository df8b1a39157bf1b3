/*
 * Presenter for ChannelView. Attach stores the view and registers the presenter with EventAgent,
 * and detach unregisters it. Any event the presenter receives is ignored. The nested Generator
 * supplies new instances through the PresenterFactory interface.
 */
package com.tencent.mhoapp.hotspot;

import com.tencent.mhoapp.common.base.EventAgent;
import com.tencent.mhoapp.common.base.IEvent;
import com.tencent.mhoapp.common.mvp.IPresenter;
import com.tencent.mhoapp.common.mvp.PresenterFactory;

public class ChannelPresenter implements IPresenter<ChannelView,IEvent> {

    private ChannelView mView;

    @Override
    public void attach(ChannelView view) {
        this.mView = view;
        EventAgent.register(this);
    }

    @Override
    public void detach() {
        EventAgent.unregister(this);
    }

    @Override
    public void onEvent(IEvent e) {

    }

    public static class Generator implements PresenterFactory<ChannelPresenter> {
        @Override
        public ChannelPresenter create() {
            return new ChannelPresenter();
        }
    }
}
