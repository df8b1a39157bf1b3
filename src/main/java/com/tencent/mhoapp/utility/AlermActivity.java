/*
 * Shows a full-screen activity that turns the screen on, appears over the lock screen and displays
 * a button labelled with a message from its launch intent. Callers use start or preIntent, which
 * put that message in the "msg_action" extra. onCreate acquires a wake lock and, on newer SDKs,
 * disables the keyguard. onStop releases the wake lock if it is held and re-enables the keyguard.
 * onRestart disables the keyguard again, so it stays off each time the activity returns to view.
 */
package com.tencent.mhoapp.utility;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.WindowManager;
import android.widget.Button;

public class AlermActivity extends Activity {
    private PowerManager.WakeLock wakeLock;
    private KeyguardManager.KeyguardLock keyguardLock;

    /**
     * Launches from the application context, which has no task of its own, so the NEW_TASK flag
     * added in preIntent is required for startActivity to succeed.
     */
    public static void start(Context context) {
        Context appContext = context.getApplicationContext();
        Intent intent = preIntent(context);
        appContext.startActivity(intent);
    }

    public static Intent preIntent(Context ctx) {
        Intent intent = new Intent(ctx, AlermActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("msg_action", "爱恨情仇共LOL一体化");
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Value and mask are the same, so these four window flags are set and every other window
        // flag is left as it was.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD, WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Acquired without a timeout, so the lock is held until onStop releases it.
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Tag");
        wakeLock.acquire();
        // keyguardLock is only created above SDK 8; on older devices it stays null, which is why
        // onStop and onRestart check it before use.
        if (android.os.Build.VERSION.SDK_INT > 8) {
            KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            keyguardLock = km.newKeyguardLock("ShabbosAlarm");
            keyguardLock.disableKeyguard();
        }
        // Stays "" when there is no intent; if the intent lacks the extra, getStringExtra gives
        // null and the label ends in "null".
        String action = "";
        Intent intent = getIntent();
        if (intent != null) {
            action = intent.getStringExtra("msg_action");
        }
        Button btn = new Button(this);
        btn.setText("按钮 " + action);
        btn.setWidth(300);
        btn.setHeight(200);
        setContentView(btn);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (keyguardLock != null) {
            keyguardLock.reenableKeyguard();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (keyguardLock != null) {
            keyguardLock.disableKeyguard();
        }
    }

}
