/*
 * Factory that returns a new ChannelPresenter on each create call, just as
 * ChannelPresenter.Generator does.
 */
package com.tencent.mhoapp.hotspot;

import com.tencent.mhoapp.common.mvp.PresenterFactory;

public class PresenterFactoryImpl implements PresenterFactory<ChannelPresenter> {

    @Override
    public ChannelPresenter create() {
        return new ChannelPresenter();
    }
}
