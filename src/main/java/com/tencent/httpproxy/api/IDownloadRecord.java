/*
 * Read and write access to a record's format and type.
 */
package com.tencent.httpproxy.api;

/**
 * One offline download record of a component.
 */
public interface IDownloadRecord {
	String getFormat();

	void setFormat(String format);

	int getType();

	void setType(int type);
}
