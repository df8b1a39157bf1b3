/*
 * Splash screen shown at launch: onCreate marks sLaunched, then initConfig records first-run and
 * first-of-day flags, starts StatService and a one-time WebView core init service, initView shows
 * a cached splash image when one exists, and checkLogin routes on stored credentials. Only the
 * home route finishes this activity; the login route starts LoginActivity for a result and stays
 * beneath it. onDestroy stops the init service only if this instance started it.
 */
package com.tencent.mhoapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GlobalData;
import com.tencent.gamehelper.utils.DateUtil;
import com.tencent.gamehelper.utils.FileUtil;
import com.tencent.mhoapp.common.tools.CLog;
import com.tencent.mhoapp.login.LoginActivity;
import com.tencent.mhoapp.z.InitWebViewService;
import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;

public class WelcomeActivity extends Activity {
    private static int REQUEST_GAME_SELECT_ACTIVITY = 0x466;
    /**
     * Passed to startActivityForResult, but onActivityResult only delegates to super, so no code
     * here acts on it.
     */
    private static int REQUEST_LOGIN_ACTIVITY = 0x467;

    /**
     * Static, set true in onCreate and never reset in this class.
     */
    public static  boolean sLaunched = false;
    private boolean mFirstStart;
    private boolean mDayFirstStart;
    private boolean hadGoToSelectGameActivity = false;
    /**
     * True only in the instance that actually started InitWebViewService.
     */
    private boolean hasInitedX5Core;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.welcome);
        sLaunched = true;
        initConfig();
        initView();
        checkLogin();
    }


    private void initConfig() {
        initX5WebViewCore();

        StatConfig.initNativeCrashReport(getApplicationContext(), null);

        try {
            // A failure to start is logged and startup carries on.
            StatService.startStatService(getApplicationContext(), null, "2.2.0");

        } catch (MtaSDkException e) {
            e.printStackTrace();
            if (e != null) {
                CLog.e("", e.getMessage() + "");
            }
        }

        // Reads with default true and then stores false, so it is true only on a run where no
        // value was stored yet.
        mFirstStart = ConfigManager.getInstance().getBooleanConfig("FIRST_START", true);

        ConfigManager.getInstance().putBooleanConfig("FIRST_START", false);
        String lastUpdateTime = ConfigManager.getInstance().getStringConfig("STARTAPP_TIME");
        // Compares today's date with the last stored start date; a stored yesterday versus today
        // sets the flag, and the new date is written afterwards.
        if (!DateUtil.getTodayDate().equals(lastUpdateTime)) {
            mDayFirstStart = true;
        }
        ConfigManager.getInstance().putStringConfig("STARTAPP_TIME", DateUtil.getTodayDate());

    }

    private void initView() {

        // The cache directory path and the global file name are joined with no separator added.
        String sdPath = Mho.getAppContext().getCacheDir().getAbsolutePath() + GlobalData.gSplashScreenFileName;
        Bitmap bitmapdt = FileUtil.getSDBitmap(sdPath);

        String splashscreenjsonstr = ConfigManager.getInstance().getStringConfig(ConfigManager.SPLASHSCREEN_JSON);

        // Both the bitmap and the stored JSON must exist; otherwise the layout's own image stays.
        if (bitmapdt != null && !TextUtils.isEmpty(splashscreenjsonstr)) {
            ImageView imageView = (ImageView) findViewById(R.id.tgt_id_welcome_logo);

            imageView.setImageBitmap(bitmapdt);
            // The empty listener makes the image clickable without doing anything.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    private void checkLogin() {
        //检测有没有登录信息
        String token = ConfigManager.getInstance().getStringConfig("token");
        String userId = ConfigManager.getInstance().getStringConfig("user_id");
        String uin = ConfigManager.getInstance().getStringConfig("account_name");

        // The failure flag is stored per account, under "LOGIN_STATE_FAILURE_" followed by the
        // account name.
        boolean loginFailure = ConfigManager.getInstance().getBooleanConfig("LOGIN_STATE_FAILURE_" + ConfigManager.getInstance().getStringConfig("account_name"), false);
        // Any missing credential, or a flagged failure, sends the user to login. Otherwise this
        // method goes to the home screen.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userId)
                || TextUtils.isEmpty(uin)
                || loginFailure) {
            goToLoginActivity();
        } else {
            goToMainActivity();
        }
    }

    @Override
    protected void onDestroy() {
        stopX5CoreInit();
        super.onDestroy();
    }

    private void goToMainActivity() {
        CLog.i("WelcomeActivity", ".......................go to main activity...................");
        Intent i = new Intent(this, HomeActivity.class);
        startActivity(i);
        // Finishing keeps Back from returning to the splash screen.
        finish();
    }

    private void goToLoginActivity() {
        CLog.i("WelcomeActivity", ".......................go to login activity...................");
        Intent accountActivityIntent = new Intent(this, LoginActivity.class);
        // This activity is not finished, so it stays below LoginActivity.
        startActivityForResult(accountActivityIntent, REQUEST_LOGIN_ACTIVITY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    private void showErrorMsgAndClose(String errorMsg) {
        // Shows the message as a long toast, then closes the activity.
        Toast.makeText(this, errorMsg, Toast.LENGTH_LONG).show();
        finish();
    }

    private void initX5WebViewCore() {
        // The key's presence, not its value, gates this; once stored, later launches never start
        // the service again.
        if (!ConfigManager.getInstance().containsKey("KEY_X5_CORE_INIT")) {
            Intent x5CoreInitService = new Intent(this, InitWebViewService.class);
            startService(x5CoreInitService);
            ConfigManager.getInstance().putBooleanConfig("KEY_X5_CORE_INIT", true);
            hasInitedX5Core = true;
            CLog.i("init x5 core", "init x5 core");
        }
    }

    private void stopX5CoreInit() {
        // Guards against stopping a service this instance never started.
        if (hasInitedX5Core) {
            Intent x5CoreInitService = new Intent(this, InitWebViewService.class);
            stopService(x5CoreInitService);
            CLog.i("init x5 core", "stop x5 core init service");
        }
    }

}
