/*
 * Stand-in for the QQ sign-in SDK's util class: its log switches and the byte helpers the app
 * uses (hex text of a buffer, big-endian integers read from a buffer).
 */
package oicq.wlogin_sdk.tools;

import android.util.Log;

public class util {

    private static final String TAG = "wlogin_sdk";

    public static int LOG_LEVEL = 0;

    public static boolean LOGCAT_OUT = false;

    public static void LOGI(String msg) {
        if (LOGCAT_OUT && LOG_LEVEL > 0) {
            Log.i(TAG, msg);
        }
    }

    public static void printException(Exception e) {
        Log.w(TAG, e);
    }

    /** Upper-case hex of the buffer; "" for null. */
    public static String buf_to_string(byte[] buf) {
        if (buf == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(buf.length * 2);
        for (byte b : buf) {
            sb.append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xF, 16)));
            sb.append(Character.toUpperCase(Character.forDigit(b & 0xF, 16)));
        }
        return sb.toString();
    }

    public static int buf_to_int8(byte[] buf, int pos) {
        return buf[pos] & 0xFF;
    }

    public static int buf_to_int16(byte[] buf, int pos) {
        return ((buf[pos] & 0xFF) << 8) | (buf[pos + 1] & 0xFF);
    }

    public static int buf_to_int32(byte[] buf, int pos) {
        return (buf_to_int16(buf, pos) << 16) | buf_to_int16(buf, pos + 2);
    }

    public static long buf_to_int64(byte[] buf, int pos) {
        return ((buf_to_int32(buf, pos) & 0xFFFFFFFFL) << 32) | (buf_to_int32(buf, pos + 4) & 0xFFFFFFFFL);
    }
}
