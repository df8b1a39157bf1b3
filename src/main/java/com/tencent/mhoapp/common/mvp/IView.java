package com.tencent.mhoapp.common.mvp;

/**
 * 所有视图都要实现这个接口
 * 
 */
public interface IView
{

}
