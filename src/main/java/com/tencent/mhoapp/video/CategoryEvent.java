/*
 * Carries a category load result to the presenter: ID_DONE with the videos, or ID_ERROR with no
 * list.
 */
package com.tencent.mhoapp.video;

import com.tencent.mhoapp.common.base.IEvent;
import com.tencent.mhoapp.entity.Video;

import java.util.List;

public class CategoryEvent extends IEvent {
	public static final int ID_DONE  = 0;
	public static final int ID_ERROR = 1;
	public List<Video> list;

}
