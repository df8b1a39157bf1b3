package com.tencent.mhoapp.common.mvp;

/**
 * 所有Model接口都要实现这个接口
 * 
 */
public interface IModel
{

}
