/*
 * Receives a category's loaded videos through setupPage, or null after a failed load.
 */
package com.tencent.mhoapp.video;

import com.tencent.mhoapp.common.mvp.IView;
import com.tencent.mhoapp.entity.Video;

import java.util.List;

public interface CategoryView extends IView {
	public void setupPage(List<Video> list);
}
