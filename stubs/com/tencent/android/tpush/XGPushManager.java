/*
 * Stand-in for the XG push SDK's XGPushManager. The push service cannot be had: this records the
 * registration (a device token it makes, the bound account) and the tags in SharedPreferences of
 * its own name ("xg_push_stand_in"), answers registerPush's callback with onSuccess on the main
 * looper, and sends the register, unregister and tag results to the app's receivers as the
 * service does (an ACTION_FEEDBACK broadcast, see XGPushBaseReceiver). It never delivers a message
 * by itself: a run or a test sends the receivers the push broadcast.
 */
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Set;

public class XGPushManager {

    private static final String STORE = "xg_push_stand_in";
    /** The account "*" unbinds the device from any account. */
    private static final String NO_ACCOUNT = "*";

    public static void registerPush(Context context, String account) {
        registerPush(context, account, null);
    }

    public static void registerPush(Context context, String account, final XGIOperateCallback callback) {
        final Context app = app(context);
        SharedPreferences p = prefs(app);
        String token = p.getString("token", null);
        if (token == null) {
            // The token is 40 hex digits from 20 SecureRandom bytes. It is made here on the first
            // registration and kept through unregisterPush, while the real service has its servers
            // hand the token out.
            byte[] b = new byte[20];
            new SecureRandom().nextBytes(b);
            StringBuilder sb = new StringBuilder();
            for (byte x : b) {
                sb.append(String.format("%02x", x & 0xFF));
            }
            token = sb.toString();
        }
        String bound = account == null || NO_ACCOUNT.equals(account) ? "" : account;
        p.edit().putString("token", token).putString("account", bound).putBoolean("registered", true).commit();
        final String answer = token;
        final Intent feedback = feedback(app, XGPushBaseReceiver.FEEDBACK_REGISTER)
                .putExtra(XGPushBaseReceiver.EXTRA_TOKEN, token)
                .putExtra(XGPushBaseReceiver.EXTRA_ACCOUNT, bound);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(answer, 0);
                }
                app.sendBroadcast(feedback);
            }
        });
    }

    /** Ends the registration: the token stays, the account and tags go. */
    public static void unregisterPush(Context context) {
        Context app = app(context);
        prefs(app).edit().putBoolean("registered", false).remove("account").remove("tags").commit();
        send(app, feedback(app, XGPushBaseReceiver.FEEDBACK_UNREGISTER));
    }

    public static void setTag(Context context, String tagName) {
        Context app = app(context);
        Set<String> tags = new HashSet<String>(prefs(app).getStringSet("tags", new HashSet<String>()));
        tags.add(tagName);
        prefs(app).edit().putStringSet("tags", tags).commit();
        send(app, feedback(app, XGPushBaseReceiver.FEEDBACK_SET_TAG).putExtra(XGPushBaseReceiver.EXTRA_TAG_NAME, tagName));
    }

    public static void deleteTag(Context context, String tagName) {
        Context app = app(context);
        Set<String> tags = new HashSet<String>(prefs(app).getStringSet("tags", new HashSet<String>()));
        tags.remove(tagName);
        prefs(app).edit().putStringSet("tags", tags).commit();
        send(app, feedback(app, XGPushBaseReceiver.FEEDBACK_DELETE_TAG).putExtra(XGPushBaseReceiver.EXTRA_TAG_NAME, tagName));
    }

    /**
     * The click that started this activity from a push notification (the activity's intent carries
     * the click extras of XGPushBaseReceiver, FEEDBACK_CLICKED), reported once; else null.
     */
    public static XGPushClickedResult onActivityStarted(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent == null
                || intent.getIntExtra(XGPushBaseReceiver.EXTRA_FEEDBACK_TYPE, 0) != XGPushBaseReceiver.FEEDBACK_CLICKED) {
            return null;
        }
        intent.removeExtra(XGPushBaseReceiver.EXTRA_FEEDBACK_TYPE);
        return new XGPushClickedResult(intent);
    }

    private static Context app(Context context) {
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    private static Intent feedback(Context context, int type) {
        return new Intent(XGPushBaseReceiver.ACTION_FEEDBACK)
                .setPackage(context.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_FEEDBACK_TYPE, type)
                .putExtra(XGPushBaseReceiver.EXTRA_ERROR_CODE, 0);
    }

    private static void send(final Context context, final Intent intent) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                context.sendBroadcast(intent);
            }
        });
    }
}
