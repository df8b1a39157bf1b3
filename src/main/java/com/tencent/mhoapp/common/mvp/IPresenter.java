/*
 * Presenter contract: attach binds a view, detach releases it, and onEvent receives events of type
 * E.
 */
package com.tencent.mhoapp.common.mvp;

import com.tencent.mhoapp.common.base.IEvent;

/**
 * 所有Presenter接口都要实现这个接口
 */
public interface IPresenter<V, E extends IEvent>
{
	public void attach(V view);

	public void detach();

	public void onEvent(E e);
}
