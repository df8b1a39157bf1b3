/*
 * Receives recommendation results for the controller and chooses what to show. A result with
 * enough cover items for at least one group is cached under a fixed key; otherwise the cached
 * result is used instead, and a failed request also falls back to that cache. The chosen result is
 * stored on the controller and shown through the UI manager when the recommend state asks for it.
 * The state then moves to REQUEST_END.
 */
package com.tencent.qqlive.mediaplayer.uicontroller;

import com.tencent.qqlive.mediaplayer.config.CacheManager;
import com.tencent.qqlive.mediaplayer.recommend.RecommendCallback;
import com.tencent.qqlive.mediaplayer.recommend.RecommendInfo;
import com.tencent.qqlive.mediaplayer.utils.Logger;

class UIControllerRecommendCallback extends RecommendCallback
{
    final UIController controller;

    UIControllerRecommendCallback(UIController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onRecommendInfoReceived(RecommendInfo recommendInfo)
    {
        Logger.log("", 0, 50, "MediaPlayerMgr", "[recommendinfo]recommend size" + recommendInfo.getCoverItemsList().size());

        int count = recommendInfo.getCoverItemsList().size();
        int type = Utils.getScreenType(controller.mContext);
        // Portrait (type 1) counts groups of 4 and other shapes groups of 6. For example, 9 items
        // give 2 in portrait but 1 in landscape, and 5 items give 0 in landscape, which triggers
        // the cache fallback.
        if (type == 1)//竖屏
        {
            count = count / 4;
        } else
        {
            count = count / 6;
        }

        // When too few items arrived and nothing is cached, the method returns without touching
        // any controller state.
        if (count <= 0)
        {
            recommendInfo = (RecommendInfo) CacheManager.getInstance().get("default_recommend_cache");
            if (recommendInfo == null)
            {
                return;
            }
        } else
        {
            CacheManager.getInstance().put("default_recommend_cache", recommendInfo);
        }

        controller.SetmIsGetRecommandInfo(recommendInfo);

        // Only these two states display the result; in any other state it is just stored.
        if (controller.mRecommadState == UIControllerListener.RECOMMANDSTATE.JUST_NEED_SHOW || controller.mRecommadState == UIControllerListener.RECOMMANDSTATE.NEED_REQUEST)
        {
            if (controller.mUiManager != null)
            {
                controller.mUiManager.showRecommendInfo(recommendInfo);
            }
        }
        controller.mRecommadState = UIControllerListener.RECOMMANDSTATE.REQUEST_END;
        // mIsRecommand is true after a network success, even when a cached result was substituted.
        // After a failure served from cache it is false.
        controller.mIsRecommand = true;
    }

    @Override
    public void onRecommendInfoFailed(RecommendInfo rcdMetaInfo)
    {
        Logger.log("", 0, 20, "MediaPlayerMgr", "[recommendinfo] errorcode =" + rcdMetaInfo.getCgiCode() + " errMsg =" + rcdMetaInfo.getErrMsg());
        // If nothing is cached, the failure leaves the controller's state and recommend flags
        // unchanged.
        RecommendInfo recommend = (RecommendInfo) CacheManager.getInstance().get("default_recommend_cache");
        if (recommend != null)
        {
            controller.SetmIsGetRecommandInfo(recommend);

            if (controller.mRecommadState == UIControllerListener.RECOMMANDSTATE.JUST_NEED_SHOW || controller.mRecommadState == UIControllerListener.RECOMMANDSTATE.NEED_REQUEST)
            {
                if (controller.mUiManager != null)
                {
                    controller.mUiManager.showRecommendInfo(recommend);
                }
            }
            controller.mRecommadState = UIControllerListener.RECOMMANDSTATE.REQUEST_END;
            controller.mIsRecommand = false;
        }
    }
}
