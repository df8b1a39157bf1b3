/*
 * Checked exception for a failed download, with an optional message.
 */
package com.tencent.gamehelper.update;

public class DownloadFailedException extends Exception {
	public DownloadFailedException(){
		super();
	}
	
	public DownloadFailedException(String msg){
		super(msg);
	}
}
