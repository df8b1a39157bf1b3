/*
 * Carries the day, week and month ranking lists together; each RankFragment reads the one that
 * matches its type.
 */
package com.tencent.mhoapp.video;

import com.tencent.mhoapp.common.base.IEvent;
import com.tencent.mhoapp.entity.Video;

import java.util.List;

public class RankEvent extends IEvent {
	public static final int ID_DONE  = 0;

	public List<Video> day;
	
	public List<Video> week;
	
	public List<Video> month;
}
