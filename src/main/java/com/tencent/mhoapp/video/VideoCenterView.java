/*
 * Callbacks the presenter drives: startRolling gets the banner ad items, and setupPage gets the
 * model's whole accumulated video list.
 */
package com.tencent.mhoapp.video;

import com.tencent.mhoapp.common.mvp.IView;
import com.tencent.mhoapp.common.ui.loopviewpager.AdItem;
import com.tencent.mhoapp.entity.Video;

import java.util.List;

public interface VideoCenterView extends IView {

    void startRolling(List<AdItem> adData);

    void setupPage(List<Video> videoList);
}
