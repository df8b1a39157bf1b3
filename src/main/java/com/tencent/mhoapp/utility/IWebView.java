/*
 * Extends IView with callbacks for typed data with a count, load results and a favorite flag.
 */
package com.tencent.mhoapp.utility;

import com.tencent.mhoapp.common.mvp.IView;

public interface IWebView extends IView {

    void responseData(String data, int type, int count);

    void responseLoad(int type, String data);

    void updateNewsFavorite(boolean isLike);
	
}
