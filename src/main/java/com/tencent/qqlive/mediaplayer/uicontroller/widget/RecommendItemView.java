package com.tencent.qqlive.mediaplayer.uicontroller.widget;

/**
 * The view of the recommended videos shown when a video ends (made by name, ViewFactory).
 */
public interface RecommendItemView extends ViewAttachable {
}
