/*
 * Stand-in for the Weibo SDK's IWeiboHandler: takes the answers IWeiboShareAPI.handleWeiboResponse
 * finds.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse baseResp);
    }
}
