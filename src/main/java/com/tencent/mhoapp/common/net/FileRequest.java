/*
 * GET request that writes the raw response body to the file path given at construction and reports
 * that path, not the content, to the listener. Any exception while opening or writing the file
 * becomes a ParseError wrapping it. The path is delivered only when the write finished without an
 * exception.
 */
package com.tencent.mhoapp.common.net;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.tencent.mhoapp.common.tools.CLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class FileRequest extends Request<String> {
    private static final String TAG = "FileRequest";
    private Response.Listener<String> mListener;
    private String mPath = "";

    public FileRequest(String pathname, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.mPath = pathname;
        this.mListener = listener;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        Exception ee = null;
        try {
            // The whole body is already in memory and is written in one call. Because the stream
            // is not opened in append mode, any existing file at mPath is replaced.
            byte[] bytes = response.data;
            File file = new File(mPath);
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(bytes);
        } catch (Exception e) {
            ee = e;
        } finally {
            // Closing the buffered stream flushes the buffered bytes and also closes fos; errors
            // from close are ignored.
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e) {
                }
            }
        }
        Response<String> r = null;

        if (ee == null) {
            r = Response.success(mPath, HttpHeaderParser.parseCacheHeaders(response));
        } else {
            CLog.e(TAG, "Can't not parse network response:" + getUrl());
            r = Response.error(new ParseError(ee));
        }
        return r;
    }

    @Override
    protected void deliverResponse(String response) {
        mListener.onResponse(response);
    }
}
