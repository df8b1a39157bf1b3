/*
 * Writes a frame captured by the media player to a PNG file at a directory and name fixed at
 * construction, logging failures instead of throwing; a new instance is registered for each
 * capture request.
 */
package com.tencent.qqlive.mediaplayer.uicontroller;

import android.graphics.Bitmap;

import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.utils.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class CaptureImageListener implements TVK_IMediaPlayer.OnCaptureImageListener {
	
	final ControllerListener outer;
	final String path;
	final String fileName;
	
	CaptureImageListener(ControllerListener outer, final String path, final String fileName)
	{
		this.outer = outer;
		this.path = path;
		this.fileName = fileName;
	}
	
	@Override
	public void onCaptureImageSucceed(TVK_IMediaPlayer arg0, int arg1, int arg2,
			int arg3, Bitmap bitmap) {
		// The directory and any missing parents are created first, so the output stream below can
		// open the file.
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}

		File file1 = new File(path, fileName);
		// An existing file with the same name is deleted, so the new image replaces it.
		if (file1.exists()) {
			file1.delete();
		}
		try {
			FileOutputStream fos = new FileOutputStream(file1);
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			Logger.log("UIController", 0, 20, 
					"MediaPlayerMgr","onCaptureImageSucceed:文件未找到");
			e.printStackTrace();
		} catch (IOException e) {
			Logger.log("UIController", 0, 20, 
					"MediaPlayerMgr","onCaptureImageSucceed:IO错误");
			e.printStackTrace();
		}
	}
	
	@Override
	public void onCaptureImageFailed(TVK_IMediaPlayer arg0, int arg1, int arg2) {
		// Only logs the capture id and error code; no file is written.
		Logger.log("UIController", 0, 20, 
				"MediaPlayerMgr","onCaptureImageFailed: id = %d, errCode = %d", arg1, arg2);
	}
}
