package com.tencent.mhoapp.common.net;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;

/**
 * Sorts Volley errors into network and server groups by type.
 */
public class VolleyErrorHelper {
    /**
     * Determines whether the error is related to network
     */
    private static boolean isNetworkProblem(Object error) {
        // In Volley NoConnectionError extends NetworkError, so the first test already covers it.
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }

    /**
     * Determines whether the error is related to server
     */
    private static boolean isServerProblem(Object error) {
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }
}
