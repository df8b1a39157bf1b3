/*
 * Sends the user either to the farm web page or to sign-in: start checks Mho.haveA1 and opens one
 * screen or the other, and onCreate reuses start when the activity is launched by an intent.
 */
package com.tencent.mhoapp.gamedata.farm;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.activity.BaseActivity;
import com.tencent.mhoapp.login.LoginActivity;
import com.tencent.mhoapp.utility.H5Activity;

/**
 * The farm: the farm page the older version names (activity.BaseActivity.FARMURL) in H5Activity,
 * for a signed-in user; else sign-in first, as the other game-data screens do.
 */
public class FarmActivity extends Activity {

    public static void start(Activity aty) {
        if (Mho.haveA1) {
            H5Activity.start(aty, "农场", BaseActivity.FARMURL);
        } else {
            LoginActivity.start(aty);
        }
    }

    /**
     * Reached by an intent: does what start does, then closes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        start(this);
        // Closed at once, so no empty screen of its own stays on the back stack.
        finish();
    }
}
