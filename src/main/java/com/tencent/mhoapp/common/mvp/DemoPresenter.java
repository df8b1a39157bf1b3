/*
 * Sample fragment presenter contract that adds a getDetails request to init.
 */
package com.tencent.mhoapp.common.mvp;

public interface DemoPresenter extends IFragmentPresenter<IView>
{
	void getDetails();
}
