/*
 * Callbacks ReadPresenter uses to hand chapter HTML and bookmark add or remove outcomes to the
 * screen.
 */
package com.tencent.mhoapp.fiction;

import com.tencent.mhoapp.common.mvp.IView;
import com.tencent.mhoapp.entity.Bookmark;

public interface ReadView extends IView {
    void setupContent(String content);
    void addBookmarkResult(int status, Bookmark bookmark);
    void removeBookmarkResult(int status);
}
