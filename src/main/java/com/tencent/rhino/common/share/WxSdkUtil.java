/*
 * Creates one IWXAPI for the process, registered with the app id on first use. shareToWX wraps a
 * media object in a message with a title, a description and PNG thumbnail bytes, picks the session
 * or timeline scene, tags the request with a time-based transaction id and sends it, returning the
 * API's result.
 */
package com.tencent.rhino.common.share;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mhoapp.common.tools.CLog;

import java.io.ByteArrayOutputStream;

public class WxSdkUtil {
    private static final String TAG = "WxSdkUtil";

    /**
     * Action codes accepted by shareToWX and mapped to the SDK scene constants.
     */
    public static final int WX_SESSION = 0;
    public static final int WX_TIMELINE = 1;

    private IWXAPI api;

    private static WxSdkUtil mInstance;

    /**
     * The first caller's context and app id are used to build the API, and later arguments are
     * ignored.
     */
    public static WxSdkUtil getInstance(Context ctx, String appId) {
        if (mInstance == null) {
            synchronized (WxSdkUtil.class) {
                if (mInstance == null) {
                    CLog.i(TAG, "initialize WxSdkUtil ...");
                    new WxSdkUtil(ctx, appId);
                }
            }
        }
        return mInstance;
    }

    private WxSdkUtil(Context ctx, String appId) {
        mInstance = this;
        api = WXAPIFactory.createWXAPI(ctx, appId, true);
        api.registerApp(appId);
    }

    /**
     * An action other than WX_SESSION or WX_TIMELINE leaves req.scene at the Req default. For the
     * timeline, desc is used as the title as well. thumbBmp must be non-null and is recycled, so
     * the caller cannot draw it afterwards.
     */
    public boolean shareToWX(final int action, final Context ctx, WXMediaMessage.IMediaObject mediaObj,
                             String title, String desc, Bitmap thumbBmp, String type, String path) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        if (action == WX_SESSION) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (action == WX_TIMELINE) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        req.transaction = buildTransaction(type);
        WXMediaMessage msg = new WXMediaMessage(mediaObj);
        msg.description = desc;
        if (action == WX_TIMELINE) {
            msg.title = desc;
        } else {
            msg.title = title;
        }
        msg.thumbData = bmpToByteArray(thumbBmp, true);
        req.message = msg;
        return api.sendReq(req);
    }

    /**
     * The bitmap is compressed before it is recycled, because compressing a recycled bitmap fails.
     * The bytes are copied out before the stream is closed, and a failed close is only printed.
     */
    public byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A null type gives the bare current milliseconds as the transaction id; otherwise, for
     * example, "img" followed by the milliseconds.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
