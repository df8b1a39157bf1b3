/*
 * Builds a multipart/form-data POST with a text part and, when an image path was given, a file
 * part, and turns the server's JSON reply into NetHelper.Callback calls. build decides whether an
 * image is attached, the constructor wires Volley's success and error listeners to the callback,
 * and getBodyContentType and getBody must use the same BOUNDARY for the server to split the parts.
 * Timeouts and other Volley errors both end in callback.error, each with its own code.
 */
package com.tencent.mhoapp.net.upload;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.tencent.mhoapp.common.net.NetHelper;
import com.tencent.mhoapp.common.net.PostFormRequest;
import com.tencent.mhoapp.common.tools.CLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.json.JSONObject;

/**
 * Multipart POST of a feedback text ("content") and an optional image (FormImage, "file"). The
 * JSON answer goes to the callback; errors are reported as NetHelper.load reports them.
 */
public class FeedbackRequest extends PostFormRequest {
    private static final String TAG = "FeedbackRequest";
    /** 反馈提交地址，与消息中心同一API主机 */
    public static final String URL = "http://api.example/apis/v1/mho/feedback";
    /**
     * Shared by the Content-Type header and every part delimiter in getBody, so no part's text may
     * contain it.
     */
    private static final String BOUNDARY = "----MhoFeedbackBoundary";
    private final String mContent;
    private final FormImage mImage;

    private FeedbackRequest(String content, FormImage image, final NetHelper.Callback<JSONObject> callback) {
        super(URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                callback.success(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                final NetworkResponse response = e.networkResponse;
                // A TimeoutError gets the fixed code 1000001, which lies outside the HTTP status
                // range. Any other error uses the HTTP status when a response arrived and -1 when
                // none did, e.g. a 500 reply gives error(500, message).
                if (e instanceof TimeoutError) {
                    callback.error(1000001, "time out error");
                } else {
                    callback.error((response != null) ? response.statusCode : -1, e.getLocalizedMessage());
                }
            }
        });
        this.mContent = content;
        this.mImage = image;
    }

    /**
     * imagePath may be null or empty: then only the text is sent.
     */
    public static FeedbackRequest build(String content, String imagePath, NetHelper.Callback<JSONObject> callback) {
        // An empty or null path gives a null image, and getBody then leaves out the file part.
        FormImage image = TextUtils.isEmpty(imagePath) ? null : new FormImage(imagePath);
        return new FeedbackRequest(content, image, callback);
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // Each part is a delimiter line, its headers, a blank line, the data and a CRLF. The
            // text part is always written, so mContent must not be null.
            bos.write(("--" + BOUNDARY + "\r\n"
                    + "Content-Disposition: form-data; name=\"content\"\r\n"
                    + "Content-Type: text/plain; charset=UTF-8\r\n\r\n").getBytes("UTF-8"));
            bos.write(mContent.getBytes("UTF-8"));
            bos.write("\r\n".getBytes("UTF-8"));
            if (mImage != null) {
                // The file part takes its field name, file name, MIME type and bytes from
                // FormImage, and getValue is called each time getBody runs.
                bos.write(("--" + BOUNDARY + "\r\n"
                        + "Content-Disposition: form-data; name=\"" + mImage.getName()
                        + "\"; filename=\"" + mImage.getFileName() + "\"\r\n"
                        + "Content-Type: " + mImage.getMime() + "\r\n\r\n").getBytes("UTF-8"));
                bos.write(mImage.getValue());
                bos.write("\r\n".getBytes("UTF-8"));
            }
            bos.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        } catch (IOException e) {
            // An IOException stops the writing, and the bytes written so far are still returned,
            // without the closing delimiter.
            CLog.e(TAG, "getBody: " + e.getMessage());
        }
        return bos.toByteArray();
    }
}
