/*
 * Stand-in for the Weibo SDK's WeiboMultiMessage: the message of a share request.
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

    public WebpageObject mediaObject;
}
