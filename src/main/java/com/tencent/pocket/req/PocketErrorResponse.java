/*
 * Volley error that carries an integer Pocket error code; the no-argument constructor leaves the
 * code at 0 and sets no message.
 */
package com.tencent.pocket.req;

import com.android.volley.VolleyError;

public class PocketErrorResponse extends VolleyError {

    public static final int LOGIN_FAILED = 1;
    private int mErrorCode;

    // Default Constructor
    public PocketErrorResponse() {

    }

    public PocketErrorResponse(int errorCode) {
        // The message reads, for example, "ErrorCode: 1" for LOGIN_FAILED.
        super("ErrorCode: " + errorCode);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
