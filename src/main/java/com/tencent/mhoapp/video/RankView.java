/*
 * Marker view type for the rank screen; it adds nothing to IView.
 */
package com.tencent.mhoapp.video;

import com.tencent.mhoapp.common.mvp.IView;

public interface RankView extends IView {

}
