/*
 * View contract that FictionPresenter fills with the category list and with fiction lists to
 * replace or append.
 */
package com.tencent.mhoapp.fiction;

import com.tencent.mhoapp.common.mvp.IView;
import com.tencent.mhoapp.entity.SubTypes;

import java.util.List;

public interface FictionView extends IView {

    public void updateTypeList(List<SubTypes> list);

    public void updateFictionList(List<SubTypes> list, boolean justAll);

}
