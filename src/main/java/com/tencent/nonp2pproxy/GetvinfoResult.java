/*
 * Java handle for a native video-info result, built on IRefObject so that it holds a native
 * pointer and answers each IGetvinfoResult query through a native getter. DownloadFacade gets one
 * by calling fromRefObject on the object sent with a play-info-data message.
 */
package com.tencent.nonp2pproxy;

import com.tencent.httpproxy.api.IGetvinfoResult;

import pi.IRefObject;

/**
 * This class represents result of getting video info, such as #{@link IGetvinfoResult#getXml()},
 * #{@link #getCDNID()}.
 */
public class GetvinfoResult extends IRefObject implements IGetvinfoResult {

	/**
	 * Passes the native pointer to IRefObject.
	 */
	protected GetvinfoResult(long ptr) {
		super(ptr);
	}

	@Override
	public native boolean isSuccess();
	
	@Override
	public native int getErrorCode();
	
	@Override
	public native int getDownloadType();
	
	@Override
	public native int getProgType();
	
	@Override
	public native int getFragmentCount();
	
	@Override
	public native String getCDNID();
	
	@Override
	public native int getDuration();
	
	@Override
	public native long getFileSize();
	
	@Override
	public native String getPlayURL();
	
	@Override
	public native String getXml();
	
	@Override
	public native String getPlayClipXml();
	
	@Override
	public native String getPlayClipXmlOnline();
	
	@Override
	public native String getClipMp4Xml();
	
	@Override
	public native int getVideoFormat();
	
	@Override
	public native int getPaych();

	/**
	 * Converts the generic object delivered in a play-info-data message into this type.
	 */
	public static native GetvinfoResult fromRefObject(Object object);
}
