/*
 * Empty model created by HuntHistoryPresenter on attach; it holds no state.
 */
package com.tencent.mhoapp.gamedata.hunthistory;

import com.tencent.mhoapp.common.mvp.IModel;

public class HuntHistoryModel implements IModel {

    public HuntHistoryModel() {
    }
}
