/*
 * Opens WebViewActivity through several overloads that differ in the extras they set, and manages
 * login tickets through WtloginHelper. The ticket methods clear stored login data, refresh tickets
 * for accounts that still hold A1, and handle the two loginState cases. Each WtloginHelper call
 * that takes an id passes the constant 1600000374L. Account details live in ConfigManager under
 * keys such as "account_name", which clearAccountData blanks and loginState30003 reads to build a
 * per-account flag. Two openUrl overloads check Mho.haveA1 for signed URLs and open LoginActivity
 * instead when it is false.
 */
package com.tencent.gamehelper.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.android.tpush.XGPushManager;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.common.tools.CLog;
import com.tencent.mhoapp.login.LoginActivity;
import com.tencent.mhoapp.login.ReLoginActivity;
import com.tencent.mhoapp.utility.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.request.WtloginListener;
import oicq.wlogin_sdk.sharemem.WloginLoginInfo;
import oicq.wlogin_sdk.tools.ErrMsg;

public class TGTUtils {

    private static final String TAG = "TGTUtils";

    public static void openContent(Context ctx, String title, String content, boolean canFavorite) {
        Intent it = new Intent(ctx, WebViewActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context such as the
        // application context.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The openContent overloads send type 123002. Every openUrl overload except the GameItem
        // one sends 123001, and these put the payload under "open_url".
        it.putExtra("key_webview_type", 123002);
        it.putExtra("key_webview_title", title);
        it.putExtra("open_url", content);
        ctx.startActivity(it);
    }

    /**
     * Unlike the nine-argument overload, this one opens a signed URL without checking Mho.haveA1,
     * and it fixes favorite to false.
     */
    public static void openUrl(Activity aty, String title, String url, boolean isSig, int eventId, int modId) {
        Intent it = new Intent(aty, WebViewActivity.class);
        it.putExtra("key_webview_type", 123001);
        it.putExtra("key_webview_title", title);
        it.putExtra("open_url", url);
        it.putExtra("open_url_with_sig", isSig);
        it.putExtra("key_news_favorite", false);
        it.putExtra("key_cmt_type", eventId);
        it.putExtra("key_cmt_article_id", modId);
        aty.startActivity(it);
    }

    public static void openContent(Activity aty, String title, String id, String desc, String coverUrl, int eventId, int modId) {
        Intent it = new Intent(aty, WebViewActivity.class);
        it.putExtra("key_webview_type", 123002);
        it.putExtra("key_webview_title", title);
        it.putExtra("open_url", id);
        // Favorite is fixed to true here, with desc and cover added alongside the comment ids.
        it.putExtra("key_news_favorite", true);
        it.putExtra("key_news_desc", desc);
        it.putExtra("key_news_cover", coverUrl);
        it.putExtra("key_cmt_type", eventId);
        it.putExtra("key_cmt_article_id", modId);
        aty.startActivity(it);
    }

    public static void openUrl(Activity aty, String title, String url, String desc, String coverUrl, boolean isSig,
                               boolean canFavorite, int eventId, int modId) {
        // Without A1 the login screen opens and the URL is dropped, so the caller must open it
        // again after login.
        if (isSig && !Mho.haveA1) {
            LoginActivity.start(aty);
        } else {
            Intent it = new Intent(aty, WebViewActivity.class);
            it.putExtra("key_webview_type", 123001);
            it.putExtra("key_webview_title", title);
            it.putExtra("open_url", url);
            it.putExtra("key_news_desc", desc);
            it.putExtra("key_news_cover", coverUrl);
            it.putExtra("open_url_with_sig", isSig);
            it.putExtra("key_news_favorite", canFavorite);
            it.putExtra("key_cmt_type", eventId);
            it.putExtra("key_cmt_article_id", modId);
            aty.startActivity(it);
        }
    }

    public static void openContent(Context ctx, String title, String content) {
        Intent it = new Intent(ctx, WebViewActivity.class);
        it.putExtra("key_webview_type", 123002);
        it.putExtra("key_webview_title", title);
        it.putExtra("open_url", content);
        ctx.startActivity(it);
    }

    /**
     * Same A1 gate as the nine-argument overload, but only the title, URL and sign flag are set.
     */
    public static void openUrl(Activity aty, String title, String url, boolean isSig) {
        if (isSig && !Mho.haveA1) {
            LoginActivity.start(aty);
        } else {
            Intent it = new Intent(aty, WebViewActivity.class);
            it.putExtra("key_webview_type", 123001);
            it.putExtra("key_webview_title", title);
            it.putExtra("open_url", url);
            it.putExtra("open_url_with_sig", isSig);
            aty.startActivity(it);
        }
    }

    public static void openUrl(Context ctx, String title, String url) {
        Intent it = new Intent(ctx, WebViewActivity.class);
        it.putExtra("key_webview_type", 123001);
        it.putExtra("key_webview_title", title);
        it.putExtra("open_url", url);
        ctx.startActivity(it);
    }

    /**
     * eventId and modId go under the "eventId" and "modId" keys, not the key_cmt_* keys the
     * Activity overloads use.
     */
    public static void openUrl(Context ctx, String url, String title, int gameId, boolean isSig, int eventId, int modId) {
        Intent it = new Intent(ctx, WebViewActivity.class);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.putExtra("key_webview_type", 123001);
        it.putExtra("key_webview_title", title);
        it.putExtra("open_url", url);
        it.putExtra("open_url_with_sig", isSig);
        it.putExtra("key_webview_switch_account", false);
        it.putExtra("game_ID", gameId);
        it.putExtra("eventId", eventId);
        it.putExtra("modId", modId);
        ctx.startActivity(it);
    }

    public static void openUrl(Context ctx, String url, String title, GameItem gameInfo, boolean isSig) {
        Intent it = new Intent(ctx, WebViewActivity.class);
        // With isSig the URL goes under "open_url_with_sig" instead of "open_url", and gameInfo
        // must be non-null because its f_gameId is read. Without isSig, gameInfo is not touched
        // and may be null.
        if (isSig) {
            it.putExtra("open_url_with_sig", url);
            it.putExtra("key_webview_switch_account", true);
            it.putExtra("game_ID", gameInfo.f_gameId);
        } else {
            it.putExtra("open_url", url);
        }
        // A null or empty title leaves the title key out entirely.
        if (!TextUtils.isEmpty(title)) {
            it.putExtra("key_webview_title", title);
        }
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(it);
    }

    /**
     * Blanks the stored account fields rather than removing them, so later reads get "" instead of
     * any default.
     */
    public static void clearAccountData() {
        ConfigManager cManager = ConfigManager.getInstance();
        cManager.putStringConfig("account_name", "");
        cManager.putStringConfig("avatar", "");
        cManager.putStringConfig("nickname", "");
        cManager.putStringConfig("token", "");
        cManager.putStringConfig("user_id", "");
    }

    public static boolean clearUserLoginData(Context aty, String account) {
        boolean isClear = false;
        WtloginHelper wtloginHelper = new WtloginHelper(aty.getApplicationContext());
        // The result comes straight from ClearUserLoginData for this one account.
        isClear = wtloginHelper.ClearUserLoginData(account, 1600000374L);

        return isClear;
    }

    public static String getCurProcessName(Context context) {
        // Matches this process's pid against the running app processes; "UnknownProcess" is
        // returned when none matches.
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return "UnknownProcess";
    }

	public static void refreshTicket(Context ctx, int mainSigMap) {
		WtloginHelper loginHelper = new WtloginHelper(ctx);
		// The listener only logs the result it receives; nothing here waits for it.
		loginHelper.SetListener(new WtloginListener() {

			@Override
			public void OnGetStWithoutPasswd(String userAccount, long dwSrcAppid, long dwDstAppid, int dwMainSigMap,
											 long dwSubDstAppid, WUserSigInfo userSigInfo, int ret, ErrMsg errMsg) {
				CLog.i(TAG, "refreshTicket ret = " + ret + ", errMsg = " + errMsg.getMessage());
			}
		});

		List<WloginLoginInfo> loginInfos = loginHelper.GetAllLoginInfo();
		if (loginInfos != null && !loginInfos.isEmpty()) {
			for (WloginLoginInfo loginInfo : loginInfos) {
				String account = loginInfo.mAccount;
				// Only accounts that still hold A1 are refreshed, each with the caller's
				// mainSigMap; the logged value is whatever code GetStWithoutPasswd returns.
				if (loginHelper.IsUserHaveA1(account, 1600000374L)) {
					int versionCode = loginHelper.GetStWithoutPasswd(account, 1600000374L, 1600000374L,
							1L, mainSigMap, new WUserSigInfo());
					CLog.i(TAG, "票据续期成功 : " + versionCode);
				}
			}
		}
	}

	public static void refreshTicketAndReLogin(final Context ctx) {
		final WtloginHelper loginHelper = new WtloginHelper(ctx);

		List<Role> roleList = null;
		final ArrayList<Role> relogin = new ArrayList<Role>();
		if (roleList != null) {
			final List<Role> changeTicket = new ArrayList<Role>();
			// Keyed by account string so each account is handled once; the main account from
			// config is then removed so that only the other accounts are processed.
			final Map<String, Role> map = new HashMap<String, Role>();
			for (Role role : roleList) {
				if (!map.containsKey(role.f_uin)) {
					map.put(role.f_uin + "", role);
				}
			}
			String mainAccount = ConfigManager.getInstance().getStringConfig("account_name");
			map.remove(mainAccount);
			for (Role role: map.values()) {
				String account = role.f_uin + "";
				// Accounts holding A1 get a ticket refresh, and the rest go straight to relogin.
				if (loginHelper.IsUserHaveA1(account, 1600000374L)) {
					changeTicket.add(role);
				} else {
					relogin.add(role);
				}
			}

			// Runs on a new thread because cd.await() blocks until every refresh has reported.
			new Thread() {
				@Override
				public void run() {
					// One count per account to refresh. Each account must count down exactly once,
					// either in the loop after a direct return or in the listener, or await never
					// returns.
					final CountDownLatch cd = new CountDownLatch(changeTicket.size());
					loginHelper.SetListener(new WtloginListener() {

						@Override
						public void OnGetStWithoutPasswd(String userAccount, long dwSrcAppid, long dwDstAppid,
														 int dwMainSigMap, long dwSubDstAppid, WUserSigInfo userSigInfo, int ret,
														 ErrMsg errMsg) {

							// Return codes 0 and -1000 count as success; any other code adds the
							// role to relogin.
							if (ret != 0 && ret != -1000) {
								Role role = map.get(userAccount);
								if (null != role) {
									relogin.add(role);
								}
							}
							cd.countDown();
						}
					});
					for (Role role : changeTicket) {
						int versionCode = loginHelper.GetStWithoutPasswd(role.f_uin + "", 
								1600000374L, 1600000374L, 1L,
								1052768, new WUserSigInfo());
						// -1001 means the result arrives through the listener, which counts down itself
						if (versionCode != -1001) {
							cd.countDown();
						}
					}
					try {
						cd.await();
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					// ReLoginActivity starts only when some account failed or lacked A1, and it
					// receives the whole list; NEW_TASK is set because ctx may not be an Activity.
					if (relogin.size() > 0) {
						Intent intent = new Intent(ctx, ReLoginActivity.class);
						intent.putExtra("KEY_RELOGIN_ACCOUNT", relogin);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						ctx.startActivity(intent);
					}
				}
			}.start();
		}
	}

    public static void loginState30002(Context ctx) {

		Context aty = ctx.getApplicationContext();
		ConfigManager.getInstance().getStringConfig("account_name");
		WtloginHelper mLoginHelper = new WtloginHelper(aty.getApplicationContext());

		// 获取所有账号
		List<WloginLoginInfo> loginInfos = mLoginHelper.GetAllLoginInfo();
		// With no stored accounts nothing is cleared and config is left untouched.
		if (loginInfos != null && !loginInfos.isEmpty()) {
			boolean isLogout = false;
			for (WloginLoginInfo loginInfo : loginInfos) {
				System.out.println("注销:" + loginInfo.mAccount);
				// 清除本地票据
				isLogout = mLoginHelper.ClearUserLoginData(loginInfo.mAccount, 1600000374L);
			}
			// isLogout holds only the last account's ClearUserLoginData result. Only when that is
			// true are the config account fields blanked and push registration redone with "*".
			if (isLogout) {
				TGTUtils.clearAccountData();
				XGPushManager.registerPush(aty.getApplicationContext(), "*");
			}
		}
    }

	public static void loginState30003(Context aty) {
		aty.getApplicationContext();
		ConfigManager instance = ConfigManager.getInstance();
		String account = instance.getStringConfig("account_name");
		// The flag key is "LOGIN_STATE_FAILURE_" plus the stored account name. Once set to true,
		// nothing in this method sets it back.
		if (!instance.getBooleanConfig("LOGIN_STATE_FAILURE_" + account, false)) {
			instance.putBooleanConfig("LOGIN_STATE_FAILURE_" + account, true);
		}

	}
}
