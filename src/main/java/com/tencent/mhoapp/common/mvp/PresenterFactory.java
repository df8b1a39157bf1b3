/*
 * Factory contract whose create method returns a presenter of type P.
 */
package com.tencent.mhoapp.common.mvp;

public interface PresenterFactory<P extends IPresenter>
{
	P create();
}
