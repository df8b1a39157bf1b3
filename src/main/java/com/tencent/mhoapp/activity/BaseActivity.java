/*
 * Supplies the shared base for the app's screens. It keeps the latest created, started or resumed
 * instance in a static weak reference, gets the QQ login helper in onCreate and gives the request
 * manager the login and logout endpoints. Between onStart and onStop each instance receives login
 * results. A success caches the nickname and avatar URL, saves the avatar as a PNG under
 * AVATARPATH and calls the request manager's login, while a failure with the network up opens
 * LoginActivity. onStart also offers the upgrade dialog, and onResume and onPause report to the
 * statistics service.
 */
package com.tencent.mhoapp.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.tencent.mhoapp.R;
import com.tencent.mhoapp.ui.AppUpgradeDialog;
import com.tencent.mhoapp.login.LoginActivity;
import com.tencent.mhoapp.upgrade.AppUpgradeUtil;
import com.tencent.pocket.login.PocketErrorMsg;
import com.tencent.pocket.login.QQLoginHelper;
import com.tencent.pocket.req.PocketRequestManager;
import com.tencent.rhino.common.net.NetManager;
import com.tencent.rhino.common.share.ShareMachine;
import com.tencent.stat.StatService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Properties;

public class BaseActivity extends FragmentActivity implements QQLoginHelper.LoginResultListener {

    private static final String TAG = "BaseActivity";
	public static final String FARMURL="https://files.portal.example/static/mho/farm.html";
	public static final String DUTYURL="https://files.portal.example/static/mho/duty.html";
	//收藏页
	public static final String FAVURL="https://files.portal.example/static/mho/favorites.html";
	//图文页
	public static final String TUWENURL="https://portal.example/static/mho/image_text.html";
	//搜索页
	public static final String SOUSUOURL="https://portal.example/static/mho/search.html";
	//视频中心页
	public static final String SHIPINURL="https://portal.example/static/mho/video_center.html";
    //兑换码
    public static final String CODEURL="https://game.example/act/a20150323shake/index.htm";
	//时间
    public static final String TIMEURL = "https://portal.example/apis/v1/mho/mho_activation";

	/**
	 * onLoginSuccess writes avatar files here as <uin>.png; the path is computed once, from the
	 * external storage root, when the class loads.
	 */
	public static String AVATARPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/mhoapp/avatar/";
	
	private static String LOGINURL = "https://portal.example/apis/v1/mho/auth/login";
	private static String LOGOUTURL = "https://portal.example/apis/v1/mho/auth/logout";
	
	protected QQLoginHelper mQQLoginHelper;

	/** 接入 MHO */
	public static final int APPID = 1600000374;

	/**
	 * This is a weak reference, so remembering the last active screen does not keep it in memory;
	 * getCurrentActivity returns null before any onCreate or after the activity has been
	 * collected.
	 */
	private static WeakReference<BaseActivity> sCurrentActivity;

    public static BaseActivity getCurrentActivity() {
        return null == sCurrentActivity ? null : sCurrentActivity.get();
    }

	/**
	 * The ticket accessors below read mQQLoginHelper, which is set only in onCreate, so they must
	 * not run earlier; the skey bytes become a string in the platform default charset, or null
	 * when absent.
	 */
	public String getSKey() {
		byte[] skBuf = mQQLoginHelper.getTicketInfo().skey;
		return skBuf == null ? null : new String(skBuf);
	}
	
	/**
	 * Returns "0" when no user has logged in; the avatar file name is built from this value.
	 */
	public String getUinStr() {
		QQLoginHelper.LoginUserInfo userInfo = mQQLoginHelper.getLatestLoginUserInfo();
		return userInfo != null ? Long.toString(userInfo.uin) : "0";
	}
	
	/**
	 * Returns the web ticket as lowercase hex, or an empty string when the bytes are null or
	 * empty, because byteToHexString returns null in both cases.
	 */
	public String getStWeb() {
		byte[] stBuf = mQQLoginHelper.getTicketInfo().st_web;
		String st = byteToHexString(stBuf);
		return st == null ? "" : st;
	}
	
	public long getUinLong() {
		QQLoginHelper.LoginUserInfo userInfo = mQQLoginHelper.getLatestLoginUserInfo();
		return userInfo != null ? userInfo.uin : 0;
	}
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // It is also set in onStart and onResume, so the reference names whichever instance last
        // passed through one of these three.
        sCurrentActivity = new WeakReference<BaseActivity>(this);

        mQQLoginHelper = QQLoginHelper.getInstance(getApplicationContext(), APPID);
        PocketRequestManager.getInstance(getApplicationContext()).setLoginLogoutUrl(LOGINURL, LOGOUTURL);
	}

	@Override
	protected void onStart() {
		super.onStart();
        sCurrentActivity = new WeakReference<BaseActivity>(this);
        // This registration is paired with the one removed in onStop, so only started screens get
        // login callbacks.
        mQQLoginHelper.registerLoginResultListener(this);
        showUpgradeDialog();
	}

	@Override
	protected void onStop() {
		super.onStop();
        mQQLoginHelper.unregisterLoginResultListener(this);
        
	}
    
    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        //检查网络
        if(!NetManager.checkNetAvailable(BaseActivity.this)){
        	Toast.makeText(this, "网络连接失败，请检查您的网络设置", Toast.LENGTH_SHORT).show();
        }
        sCurrentActivity = new WeakReference<BaseActivity>(this);
    }

    /**
     * 显示更新对话框
     */
    public void showUpgradeDialog() {
        // All three checks must pass. The version info goes to the dialog as a JSON string under
        // "app_info", and the flag set afterwards records that the dialog was shown.
        if (canShowUpgradeDialog() && AppUpgradeUtil.needShowUpdateDialog() && AppUpgradeUtil.getUpgradeAppInfo() != null) {
            DialogFragment newFragment = new AppUpgradeDialog();
            Bundle bd = new Bundle();
            bd.putString("app_info", AppUpgradeUtil.getUpgradeAppInfo().jVersionInfo.toString());
            newFragment.setArguments(bd);
            newFragment.show(getSupportFragmentManager(), "AppUpgradeDialog");
            AppUpgradeUtil.setUpdateDialogHasBeenShowed(true);
        }
    }
    
    /**
     * 是否可以显示软件更新对话框
     * @return 默认为true,子类可以重写该方法,返回是否可以显示对话框
     */
    protected boolean canShowUpgradeDialog() {
        return true;
    }
	
	protected boolean hasLogined() {
		return !mQQLoginHelper.needQQLogin();
	}
	
	@Override
	public void onLoginSuccess(String userAccount) {
		Log.v(TAG, "onLoginSuccess");
        //把用户登录信息存入sp

        SharedPreferences sp = getSharedPreferences("USERINFO", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // commit writes synchronously on this thread, so both values are stored before the avatar
        // download starts.
        editor.putString("nick", new String(mQQLoginHelper.getTicketInfo().nick));
        editor.putString("avatarUrl", new String(mQQLoginHelper.getTicketInfo().imgUrl));
        editor.commit();


        NetManager.getInstance(this).loadImage(new String(mQQLoginHelper.getTicketInfo().imgUrl), new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }

            @Override
            public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                if (imageContainer.getBitmap() != null) {
                    try {
                        File file = new File(AVATARPATH);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        // The file is overwritten (append is false) and named from the uin at
                        // response time; quality 100 has no effect on lossless PNG. An IOException
                        // is only printed, and a null bitmap skips saving.
                        FileOutputStream fos = new FileOutputStream(AVATARPATH + getUinStr() + ".png", false);
                        imageContainer.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.flush();
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

		// This runs right after the avatar request is queued, without waiting for it.
		PocketRequestManager.getInstance(getApplicationContext()).login(null, null);
	}

    @Override
    public void onLoginFailed(String userAccount, int loginRet, PocketErrorMsg errMsg) {
        // Failures while offline are ignored; only with a working network does the user get a
        // toast and the login screen.
        if(NetManager.checkNetAvailable(BaseActivity.this)){
            Toast.makeText(this, "登录失败，请重新登录", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }

    }

    @Override
	public void onUpdateCaptcha(String promptMsg, Bitmap captcha) {
		// do nothing		
	}

    /**
     * 分享游戏
     * @param title
     * @param desc
     * @param url
     */
    public void shareGame(String title, String desc, String url) {
        Log.v(TAG, "share game, title: " + title + ", desc: " + desc + ", url: " + url);
        // Each call configures the share singleton with the dialog colours and no button bar, then
        // shares title, desc and url with the app icon.
        ShareMachine sm = ShareMachine.getInstance(getApplicationContext(), "YOUR_WECHAT_APP_ID");
        sm.setDialogColors(this.getResources().getColor(R.color.share_dialog_title), this.getResources().getColor(R.color.share_dialog_content));
        sm.withButtonBar(false);
        sm.share(BaseActivity.this, title, R.drawable.icon, url, title, desc, "");
    }
    
    /**
     * 打点
     * @param ctx
     * @param eventId
     * @param key
     * @param val
     */
    public static void sendEvent(Context ctx, String eventId, String key, String val) {
    	Log.v(TAG, "send event: " + eventId + "," + key + "," + val);
    	// Each event carries exactly one property, built from key and val.
    	Properties prop = new Properties();
    	prop.setProperty(key, val);
    	StatService.trackCustomKVEvent(ctx.getApplicationContext(), eventId, prop);
    }

     public String byteToHexString(byte[] b){
		String result = null;
		StringBuilder stringBuilder = new StringBuilder("");
		if (b == null || b.length <= 0) {
			return null;
		}
		for (int i = 0; i < b.length; i++) {
			// Masking with 0xFF avoids sign extension, and single-digit values get a leading zero;
			// for example, bytes 0x0A and -1 become "0a" and "ff", giving "0aff".
			int v = b[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}
		result=stringBuilder.toString();
		return result;
	}

	 @Override
	 protected void onPause() {
	     super.onPause();
	     StatService.onPause(this);
	 }
}
