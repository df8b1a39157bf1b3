/*
 * Fragment presenter contract: init hands the presenter its view before use.
 */
package com.tencent.mhoapp.common.mvp;

/**
 * 所有FragmentPresenter接口都要实现这个接口
 */
public interface IFragmentPresenter<T>
{
	void init(T view);
}
