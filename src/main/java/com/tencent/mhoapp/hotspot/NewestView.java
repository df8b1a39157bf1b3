/*
 * View contract through which comment counts for rows start to end are delivered.
 */
package com.tencent.mhoapp.hotspot;

import com.tencent.mhoapp.common.mvp.IView;

public interface NewestView extends IView {

    public void updateCommentNumbers(int[] ids, int start, int end);
}
