/*
 * Sample DemoPresenter implementation that keeps the view passed to init.
 */
package com.tencent.mhoapp.common.mvp;

public class DemoPresenterImpl implements DemoPresenter
{
	private IView view;

	@Override
	public void init(IView view)
	{
		this.view = view;
	}

	@Override
	public void getDetails()
	{

	}
}
