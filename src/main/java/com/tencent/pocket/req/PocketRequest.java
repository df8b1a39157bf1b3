package com.tencent.pocket.req;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.tencent.pocket.proto.PocketMsgHead;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * POST request that wraps a nano message in a MsgHead, packs it with the session keys, and decodes
 * the reply into T.
 */
public class PocketRequest<T extends MessageNano> extends Request<PocketResponse<T>> {

    protected final MessageNano mRequest;
    protected final int mMsgType;
    protected final long mSeq;
    protected final T mResponse;
    protected final Response.Listener<PocketResponse<T>> mListener;
    protected byte[] mBody;
    protected Session mSession;

    /**
     * @param url           URL of the request to make
     * @param msgType       Message type for the http request
     * @param request       Message object for the request message body
     * @param response      Message object for the parsing of response message body
     */
    PocketRequest(String url, int msgType, long seq, MessageNano request, T response
            , Response.Listener<PocketResponse<T>> listener
            , Response.ErrorListener errorListener) {
        // super must come first in Java, so the argument check follows it. errorListener may be
        // null.
        super(Method.POST, url, errorListener);

        if (url == null || request == null || response == null) {
            throw new RuntimeException("PocketResponse: invalid arguments!");
        }

        mListener = listener;
        mMsgType = msgType;
        mSeq = seq;
        mRequest = request;
        mResponse = response;
    }

    /**
     * @param url      URL of the request to make
     * @param request  Message object for the request message body
     * @param response Message object for the parsing of response message body
     */
    public PocketRequest(String url, MessageNano request, T response, Response.Listener<PocketResponse<T>> listener) {
        // The public constructors always send msgType 0 and seq 0.
        this(url, 0, 0, request, response, listener, null);
    }

    /**
     * @param url           URL of the request to make
     * @param request       Message object for the request message body
     * @param response      Message object for the parsing of response message body
     */
    public PocketRequest(String url, MessageNano request, T response, Response.Listener<PocketResponse<T>> listener
            , Response.ErrorListener errorListener) {
        this(url, 0, 0, request, response, listener, errorListener);
    }

    /**
     * Must be called before the request is queued, since getBody and parseNetworkResponse read
     * mSession. addToRequestQueue does this.
     */
    void setSession(Session session) {
        mSession = session;
    }

    /**
     * Needs a session with ticketInfo, sid and hmacKey. The body is rebuilt from the current
     * session on every call.
     */
    protected void makeBody() {
        byte[] externByte = MessageNano.toByteArray(mRequest);
        PocketMsgHead.MsgHead msgHead = new PocketMsgHead.MsgHead();
        msgHead.type = mMsgType;
        msgHead.seq = mSeq;
        msgHead.sid = mSession.sid;

        mBody = Utils.pack_pocket_msg(msgHead,
                mSession.ticketInfo.stKey,
                mSession.hmacKey,
                externByte);
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        makeBody();
        return mBody;
    }

    @Override
    public String getBodyContentType() {
        return "application/octet-stream";
    }

    @Override
    protected Response<PocketResponse<T>> parseNetworkResponse(NetworkResponse response) {
        try {
            // Unpacks with the same stKey and hmacKey that were used to pack the request.
            PocketResponse<byte[]> rawPacketRsp = Utils.unpack_pocket_msg(mSession.ticketInfo.stKey, mSession.hmacKey, response.data);
            // Merges into the single mResponse instance. Fields missing from this reply keep any
            // earlier values, and the returned body is that same object.
            T body = MessageNano.mergeFrom(mResponse, rawPacketRsp.body);
            PocketResponse<T> packetRsp = new PocketResponse<>(rawPacketRsp.head, body);
            return Response.success(packetRsp, HttpHeaderParser.parseCacheHeaders(response));
        } catch (InvalidProtocolBufferNanoException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InvalidResponseException e) {
            e.printStackTrace();
        }

        // Every failure above ends here as a plain ParseError. The cause is only printed.
        return Response.error(new ParseError());
    }

    @Override
    protected void deliverResponse(PocketResponse<T> response) {
        mListener.onResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);
    }
}
