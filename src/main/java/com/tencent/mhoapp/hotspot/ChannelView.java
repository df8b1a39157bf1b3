/*
 * Marker view type for ChannelPresenter that adds nothing to IView.
 */
package com.tencent.mhoapp.hotspot;

import com.tencent.mhoapp.common.mvp.IView;

public interface ChannelView extends IView{
}
