/*
 * Carries one page of ranking rows, or an error message, from RankModel to RankPresenter through
 * EventAgent.
 */
package com.tencent.mhoapp.gamedata.rank;

import com.tencent.mhoapp.common.base.IEvent;

import java.util.List;

public class RankEvent extends IEvent {
    public static final int ERROR = -1;
    public List<Rank.Item> list;
    public int page;
    public String msg;
}
