/*
 * Stand-in for the QQ open SDK's IUiListener: the answer of a share to QQ or QZone.
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
