/*
 * Handles the text response of an episode HTTP request for a UIController. A success only writes a
 * log line, and a failure prints the response body to the Android log. Neither path reads or
 * changes the controller it holds.
 */
package com.tencent.qqlive.mediaplayer.uicontroller;

import android.util.Log;

import com.tencent.qqlive.mediaplayer.http.TextHttpResponseHandler;
import com.tencent.qqlive.mediaplayer.utils.Logger;

import org.apache.http.Header;

class EpisodeHttpResponseHandler extends TextHttpResponseHandler
{
    final UIController controller;

    EpisodeHttpResponseHandler(UIController controller, String charset)
    {
        super(charset);
        this.controller = controller;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response)
    {
        Logger.log("UIController", 0, 50, "MediaPlayerMgr", "get espi sucessfull");
    }

    @Override
	public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable)
    {
        // Concatenating with "0" means a null body logs as "0null" instead of throwing.
        Log.i("debug","0"+response);
    }
}
