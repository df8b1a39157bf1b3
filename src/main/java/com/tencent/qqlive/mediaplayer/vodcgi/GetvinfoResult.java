/*
 * Adapts a cached VideoInfo to the IGetvinfoResult interface. It is built only from successful
 * responses, so isSuccess is always true and the error code 0. Size, type, pay channel, duration,
 * format, XML, CDN id and play URL are read through from the info, while fragment count and the
 * clip XML values return 0 or null.
 */
package com.tencent.qqlive.mediaplayer.vodcgi;

import com.tencent.httpproxy.api.IGetvinfoResult;

public class GetvinfoResult implements IGetvinfoResult {

 	VideoInfo mVInfo;
 	public GetvinfoResult(VideoInfo vInfo) {
 		mVInfo = vInfo;
 	}
	
	@Override
	public int getDownloadType() {
		return mVInfo.getDownloadType();
	}

	@Override
	public boolean isSuccess() {
		return true;
	}

	@Override
	public int getErrorCode() {
		return 0;
	}

	@Override
	public int getFragmentCount() {
		return 0;
	}

	@Override
	public String getClipMp4Xml() {
		return null;
	}

	@Override
	public String getPlayClipXml() {
		return null;
	}

	@Override
	public String getPlayClipXmlOnline() {
		return null;
	}

	@Override
	public long getFileSize() {
		return mVInfo.getFileSize();
	}

	@Override
	public int getProgType() {
		return mVInfo.getType();
	}

	@Override
	public int getPaych() {
		return mVInfo.getPayCh();
	}

	@Override
	public int getDuration() {
		// The duration is cast to int, which drops any fractional part.
		return (int)mVInfo.getDuration();
	}

	@Override
	public int getVideoFormat() {
		return mVInfo.getVideoType();
	}

	@Override
	public String getXml() {
		return mVInfo.getXml();
	}

	@Override
	public String getCDNID() {
		// The first CDN id is returned as its decimal string.
		return String.valueOf(mVInfo.getFirstCdnId());
	}

	@Override
	public String getPlayURL() {
		return mVInfo.getPlayUrl();
	}
	
}
