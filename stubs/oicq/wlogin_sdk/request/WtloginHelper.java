/*
 * Stand-in for the QQ sign-in SDK's WtloginHelper. The real SDK signs in against the QQ sign-in
 * servers, which cannot be had; this one signs in against a small local account table
 * (oicq/wlogin_sdk/accounts.json on the class path: account, password, nickname, avatar, and the
 * picture code or device-lock SMS code an account asks for).
 *
 * Requests that answer through the WtloginListener return -1001 and answer on the main looper:
 * the right password gives ret 0 with tickets it makes; a wrong one ret 1; an account with a
 * picture code ret 2 (then CheckPictureAndGetSt takes the code); an account with device lock
 * ret 160 (then CheckSMSAndGetSt takes the SMS code). GetStWithoutPasswd gives 0 while the account
 * holds A1, else 15.
 *
 * The A1 state, the tickets and the list of accounts signed in on this device live in
 * SharedPreferences of the stand-in's own name ("oicq_wlogin_stand_in"): process-wide (the app
 * builds a new WtloginHelper per call) and kept across a restart; ClearUserLoginData removes them.
 */
package oicq.wlogin_sdk.request;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;

import oicq.wlogin_sdk.devicelock.DevlockInfo;
import oicq.wlogin_sdk.sharemem.WloginLoginInfo;
import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;
import oicq.wlogin_sdk.tools.ErrMsg;
import oicq.wlogin_sdk.tools.util;

public class WtloginHelper {

    private static final String STORE = "oicq_wlogin_stand_in";
    private static final String TABLE = "oicq/wlogin_sdk/accounts.json";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** Returned by requests that answer through the listener. */
    private static final int PENDING = -1001;
    /** Returned at once for an empty account or password; nothing is answered. */
    private static final int E_INPUT = -1;

    private static final int RET_OK = 0;
    private static final int RET_WRONG_PASSWORD = 1;
    private static final int RET_BAD_QR_CODE = 1;
    private static final int RET_NEED_PICTURE = 2;
    private static final int RET_EXPIRED = 15;
    private static final int RET_NEED_DEVLOCK = 160;
    private static final int RET_WRONG_SMS_CODE = 161;
    private static final int RET_SMS_LIMIT = 162;

    private static final int SIG_A2 = 0x40;
    private static final int SIG_SKEY = 0x1000;
    private static final int SIG_PSKEY = 0x100000;
    private static final long A1_LIFE = 30L * 24 * 3600;
    private static final long A2_LIFE = 30L * 24 * 3600;
    private static final long TICKET_LIFE = 24L * 3600;

    private static final String PICTURE = "picture";
    private static final String SMS = "sms";
    private static final int SMS_SENDS = 5;
    private static final int SMS_TIME_LIMIT = 60;

    private static final String ALNUM = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private static List<Account> sAccounts;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private WtloginListener mListener;

    public WtloginHelper(Context context) {
        Context app = context.getApplicationContext();
        mContext = app != null ? app : context;
    }

    public void SetListener(WtloginListener listener) {
        mListener = listener;
    }

    /** The picture type the caller wants; the stand-in always draws PNG, which every type decodes. */
    public void SetImgType(int type) {
    }

    public int GetStWithPasswd(final String userAccount, final long appid, final long subAppid, final int sigMap,
                               final String passwd, WUserSigInfo userSigInfo) {
        if (TextUtils.isEmpty(userAccount) || TextUtils.isEmpty(passwd)) {
            return E_INPUT;
        }
        final WUserSigInfo sig = userSigInfo != null ? userSigInfo : new WUserSigInfo();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Account a = find(userAccount);
                int ret;
                ErrMsg err;
                if (a == null || !a.password.equals(passwd)) {
                    ret = RET_WRONG_PASSWORD;
                    err = new ErrMsg(ret, "登录失败", "帐号或密码错误，请重新输入。", "");
                } else if (a.pictureCode.length() > 0) {
                    savePending(a, PICTURE, appid, sigMap, sig);
                    ret = RET_NEED_PICTURE;
                    err = new ErrMsg(ret, "需要验证码", "请输入图片中的验证码。", "");
                } else if (a.smsCode.length() > 0) {
                    savePending(a, SMS, appid, sigMap, sig);
                    ret = RET_NEED_DEVLOCK;
                    err = new ErrMsg(ret, "设备锁", "该帐号开启了设备锁，请输入发到 " + a.mobile + " 的短信验证码。", "");
                } else {
                    signIn(a, appid, appid, sigMap, sig._domains, sig, true);
                    ret = RET_OK;
                    err = new ErrMsg();
                }
                WtloginListener l = mListener;
                if (l != null) {
                    l.OnGetStWithPasswd(userAccount, appid, sigMap, subAppid, passwd, sig, ret, err);
                }
            }
        });
        return PENDING;
    }

    public int GetStWithoutPasswd(final String userAccount, final long srcAppid, final long dstAppid,
                                  final long subAppid, final int sigMap, WUserSigInfo userSigInfo) {
        if (TextUtils.isEmpty(userAccount)) {
            return E_INPUT;
        }
        final WUserSigInfo sig = userSigInfo != null ? userSigInfo : new WUserSigInfo();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Account a = find(userAccount);
                int ret;
                ErrMsg err;
                if (a != null && IsUserHaveA1(userAccount, srcAppid)) {
                    signIn(a, srcAppid, dstAppid, sigMap, sig._domains, sig, false);
                    ret = RET_OK;
                    err = new ErrMsg();
                } else {
                    ret = RET_EXPIRED;
                    err = new ErrMsg(ret, "登录失效", "登录已失效，请使用密码重新登录。", "");
                }
                WtloginListener l = mListener;
                if (l != null) {
                    l.OnGetStWithoutPasswd(userAccount, srcAppid, dstAppid, sigMap, subAppid, sig, ret, err);
                }
            }
        });
        return PENDING;
    }

    public boolean IsNeedLoginWithPasswd(String userAccount, long appid) {
        return !IsUserHaveA1(userAccount, appid);
    }

    public boolean IsUserHaveA1(String userAccount, long appid) {
        JSONObject rec = loadRecord(appid, key(userAccount));
        return rec != null && rec.optLong("a1_expire") > now();
    }

    public boolean ClearUserLoginData(String userAccount, long appid) {
        if (TextUtils.isEmpty(userAccount)) {
            return false;
        }
        String uin = key(userAccount);
        SharedPreferences.Editor e = prefs().edit();
        e.remove(recordKey(appid, uin)).remove("pending." + uin);
        boolean other = false;
        for (String k : prefs().getAll().keySet()) {
            if (k.startsWith("rec.") && k.endsWith("." + uin) && !k.equals(recordKey(appid, uin))) {
                other = true;
            }
        }
        if (!other) {
            e.putString("login_list", removeFrom(loginList(), uin).toString());
        }
        e.commit();
        return true;
    }

    /** The accounts signed in on this device, the last one first. */
    public List<WloginLoginInfo> GetAllLoginInfo() {
        List<WloginLoginInfo> list = new ArrayList<WloginLoginInfo>();
        JSONArray uins = loginList();
        for (int i = uins.length() - 1; i >= 0; i--) {
            Account a = find(uins.optString(i));
            if (a != null) {
                list.add(new WloginLoginInfo(a.account, a.avatar));
            }
        }
        return list;
    }

    public WloginLastLoginInfo GetLastLoginInfo() {
        JSONArray uins = loginList();
        Account a = uins.length() > 0 ? find(uins.optString(uins.length() - 1)) : null;
        return a == null ? null : new WloginLastLoginInfo(a.account, a.uin);
    }

    /** Fills in the basic info of an account signed in on this device, by account name or uin. */
    public boolean GetBasicUserInfo(String userAccount, WloginSimpleInfo info) {
        Account a = find(userAccount);
        if (a == null || indexOf(loginList(), String.valueOf(a.uin)) < 0) {
            return false;
        }
        info._uin = a.uin;
        info._nick = a.nickname.getBytes(UTF8);
        info._img_url = a.avatar.getBytes(UTF8);
        return true;
    }

    /** The ticket of that type the account holds for the appid, or null. */
    public Ticket GetLocalTicket(String userAccount, long appid, int sigType) {
        if (!IsUserHaveA1(userAccount, appid)) {
            return null;
        }
        JSONObject t = loadRecord(appid, key(userAccount)).optJSONObject("tickets").optJSONObject("" + sigType);
        return t == null ? null : toTicket(sigType, t);
    }

    /** The ticket of that type in the answer; an empty ticket when it holds none. */
    public static Ticket GetUserSigInfoTicket(WUserSigInfo userSigInfo, int sigType) {
        if (userSigInfo != null) {
            for (Ticket t : userSigInfo._tickets) {
                if (t._type == sigType) {
                    return t;
                }
            }
        }
        Ticket empty = new Ticket();
        empty._type = sigType;
        return empty;
    }

    public static byte[] GetTicketSig(WUserSigInfo userSigInfo, int sigType) {
        return GetUserSigInfoTicket(userSigInfo, sigType)._sig;
    }

    public static byte[] GetTicketSigKey(WUserSigInfo userSigInfo, int sigType) {
        return GetUserSigInfoTicket(userSigInfo, sigType)._sig_key;
    }

    /** Quick sign-in hands over to mobile QQ, which the stand-in has not: null. */
    public Intent PrepareQloginIntent(long appid, long subAppid, String appVersion) {
        return null;
    }

    public WUserSigInfo ResolveQloginIntent(Intent intent) {
        return null;
    }

    /** The picture (PNG) of the code the account is asked for, or null when none is asked. */
    public byte[] GetPictureData(String userAccount) {
        Account a = find(userAccount);
        return pending(a, PICTURE) == null ? null : drawCode(a.pictureCode);
    }

    /** The prompt as the SDK packs it: entry count, then key length, key, value length, value. */
    public byte[] GetPicturePrompt(String userAccount) {
        String prompt = GetPicturePromptValue(userAccount);
        if (prompt == null) {
            return null;
        }
        byte[] key = "pic_reason".getBytes(UTF8);
        byte[] value = prompt.getBytes(UTF8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeInt32(out, 1);
        out.write(key.length);
        out.write(key, 0, key.length);
        writeInt32(out, value.length);
        out.write(value, 0, value.length);
        return out.toByteArray();
    }

    public String GetPicturePromptValue(String userAccount) {
        return pending(find(userAccount), PICTURE) == null ? null : "请输入图片中的字符，不区分大小写";
    }

    public int RefreshPictureData(final String userAccount, WUserSigInfo userSigInfo) {
        final WUserSigInfo sig = userSigInfo != null ? userSigInfo : new WUserSigInfo();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                byte[] data = GetPictureData(userAccount);
                int ret = data != null ? RET_OK : RET_EXPIRED;
                ErrMsg err = data != null ? new ErrMsg() : expired();
                WtloginListener l = mListener;
                if (l != null) {
                    l.OnRefreshPictureData(userAccount, sig, data, ret, err);
                }
            }
        });
        return PENDING;
    }

    public int CheckPictureAndGetSt(final String userAccount, final byte[] userInput, WUserSigInfo userSigInfo) {
        final WUserSigInfo sig = userSigInfo != null ? userSigInfo : new WUserSigInfo();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Account a = find(userAccount);
                JSONObject p = pending(a, PICTURE);
                int ret;
                ErrMsg err;
                if (p == null) {
                    ret = RET_EXPIRED;
                    err = expired();
                } else if (userInput != null && new String(userInput, UTF8).trim().equalsIgnoreCase(a.pictureCode)) {
                    finishPending(a, p, sig);
                    ret = RET_OK;
                    err = new ErrMsg();
                } else {
                    ret = RET_NEED_PICTURE;
                    err = new ErrMsg(ret, "验证码错误", "验证码错误，请重新输入。", "");
                }
                WtloginListener l = mListener;
                if (l != null) {
                    l.OnCheckPictureAndGetSt(userAccount, userInput, sig, ret, err);
                }
            }
        });
        return PENDING;
    }

    /** Sends the SMS code again, while sends are left. */
    public int RefreshSMSData(final String userAccount, final long smsAppid, WUserSigInfo userSigInfo) {
        final WUserSigInfo sig = userSigInfo != null ? userSigInfo : new WUserSigInfo();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Account a = find(userAccount);
                JSONObject p = pending(a, SMS);
                int ret;
                ErrMsg err;
                int left = 0;
                if (p == null) {
                    ret = RET_EXPIRED;
                    err = expired();
                } else if (p.optInt("sms_left") <= 0) {
                    ret = RET_SMS_LIMIT;
                    err = new ErrMsg(ret, "发送失败", "短信发送次数已达上限，请稍后再试。", "");
                } else {
                    left = p.optInt("sms_left") - 1;
                    put(p, "sms_left", left);
                    prefs().edit().putString("pending." + a.uin, p.toString()).commit();
                    ret = RET_OK;
                    err = new ErrMsg();
                }
                WtloginListener l = mListener;
                if (l != null) {
                    l.OnRefreshSMSData(userAccount, smsAppid, sig, left, SMS_TIME_LIMIT, ret, err);
                }
            }
        });
        return PENDING;
    }

    public int CheckSMSAndGetSt(final String userAccount, final byte[] userInput, WUserSigInfo userSigInfo) {
        final WUserSigInfo sig = userSigInfo != null ? userSigInfo : new WUserSigInfo();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Account a = find(userAccount);
                JSONObject p = pending(a, SMS);
                int ret;
                ErrMsg err;
                if (p == null) {
                    ret = RET_EXPIRED;
                    err = expired();
                } else if (userInput != null && new String(userInput, UTF8).trim().equals(a.smsCode)) {
                    finishPending(a, p, sig);
                    ret = RET_OK;
                    err = new ErrMsg();
                } else {
                    ret = RET_WRONG_SMS_CODE;
                    err = new ErrMsg(ret, "验证失败", "短信验证码错误，请重新输入。", "");
                }
                WtloginListener l = mListener;
                if (l != null) {
                    l.OnCheckSMSAndGetSt(userAccount, userInput, sig, ret, err);
                }
            }
        });
        return PENDING;
    }

    /** What the device-lock step asks, while the account's SMS check is open; else null. */
    public DevlockInfo GetDevLockInfo(String userAccount) {
        Account a = find(userAccount);
        JSONObject p = pending(a, SMS);
        if (p == null) {
            return null;
        }
        DevlockInfo info = new DevlockInfo();
        info.CountryCode = "86";
        info.Mobile = a.mobile;
        info.MbItemSmsCodeStatus = 1;
        info.AvailableMsgCount = p.optInt("sms_left");
        info.TimeLimit = SMS_TIME_LIMIT;
        return info;
    }

    /** Local and server clock are the same here. */
    public long GetTimeDifference() {
        return 0L;
    }

    /** Confirms a scanned sign-in code for an account that holds A1. */
    public int CloseCode(final String userAccount, long appid, final byte[] code, int op, List<byte[]> data,
                         WUserSigInfo userSigInfo) {
        final WUserSigInfo sig = userSigInfo != null ? userSigInfo : new WUserSigInfo();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                int ret;
                String msg;
                Account a = find(userAccount);
                if (code == null || code.length == 0) {
                    ret = RET_BAD_QR_CODE;
                    msg = "二维码无效，请重新扫描。";
                } else if (a == null || !holdsA1(String.valueOf(a.uin))) {
                    ret = RET_EXPIRED;
                    msg = "登录授权过期，请重新登录。";
                } else {
                    ret = RET_OK;
                    msg = "";
                }
                WtloginListener l = mListener;
                if (l != null) {
                    l.OnCloseCode(userAccount, new byte[0], now(), sig, msg.getBytes(UTF8), ret);
                }
            }
        });
        return PENDING;
    }

    // ---- the account table ----

    private static final class Account {
        String account;
        long uin;
        String password;
        String nickname;
        String avatar;
        String pictureCode;
        String smsCode;
        String mobile;
    }

    private static synchronized List<Account> accounts() {
        if (sAccounts == null) {
            List<Account> list = new ArrayList<Account>();
            try {
                InputStream in = WtloginHelper.class.getClassLoader().getResourceAsStream(TABLE);
                Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
                JSONArray rows = new JSONObject(s.next()).getJSONArray("accounts");
                s.close();
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject r = rows.getJSONObject(i);
                    Account a = new Account();
                    a.account = r.getString("account");
                    a.uin = Long.parseLong(a.account);
                    a.password = r.getString("password");
                    a.nickname = r.optString("nickname");
                    a.avatar = r.optString("avatar");
                    a.pictureCode = r.optString("picture_code");
                    a.smsCode = r.optString("sms_code");
                    a.mobile = r.optString("mobile");
                    list.add(a);
                }
            } catch (Exception e) {
                util.printException(e);
            }
            sAccounts = list;
        }
        return sAccounts;
    }

    /** The table row of an account name or uin string, or null. */
    private static Account find(String userAccount) {
        if (userAccount == null) {
            return null;
        }
        for (Account a : accounts()) {
            if (a.account.equals(userAccount) || String.valueOf(a.uin).equals(userAccount)) {
                return a;
            }
        }
        return null;
    }

    /** Records are kept by uin. */
    private static String key(String userAccount) {
        Account a = find(userAccount);
        return a != null ? String.valueOf(a.uin) : String.valueOf(userAccount);
    }

    // ---- the stored state ----

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    private static String recordKey(long appid, String uin) {
        return "rec." + appid + "." + uin;
    }

    private JSONObject loadRecord(long appid, String uin) {
        return parse(prefs().getString(recordKey(appid, uin), null));
    }

    private boolean holdsA1(String uin) {
        for (String k : prefs().getAll().keySet()) {
            if (k.startsWith("rec.") && k.endsWith("." + uin)) {
                JSONObject rec = parse(prefs().getString(k, null));
                if (rec != null && rec.optLong("a1_expire") > now()) {
                    return true;
                }
            }
        }
        return false;
    }

    private JSONArray loginList() {
        try {
            return new JSONArray(prefs().getString("login_list", "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /**
     * Makes the tickets the sig map asks for (and A2) under dstAppid, keeps the others the
     * account holds there, and puts them all into the answer. A password sign-in gives a new A1.
     */
    private void signIn(Account a, long srcAppid, long dstAppid, int sigMap, List<String> domains,
                        WUserSigInfo sig, boolean newA1) {
        String uin = String.valueOf(a.uin);
        JSONObject rec = loadRecord(dstAppid, uin);
        if (rec == null) {
            rec = new JSONObject();
        }
        long a1Expire = newA1 ? now() + A1_LIFE : loadRecord(srcAppid, uin).optLong("a1_expire");
        put(rec, "a1_expire", a1Expire);
        JSONObject tickets = rec.optJSONObject("tickets");
        if (tickets == null) {
            tickets = new JSONObject();
            put(rec, "tickets", tickets);
        }
        int wanted = sigMap | SIG_A2;
        for (int bit = 1; bit != 0; bit <<= 1) {
            if ((wanted & bit) != 0) {
                put(tickets, "" + bit, makeTicket(bit, domains));
            }
        }
        prefs().edit()
                .putString(recordKey(dstAppid, uin), rec.toString())
                .putString("login_list", removeFrom(loginList(), uin).put(uin).toString())
                .commit();
        sig.uin = uin;
        sig._tickets.clear();
        Iterator<String> types = tickets.keys();
        while (types.hasNext()) {
            String type = types.next();
            sig._tickets.add(toTicket(Integer.parseInt(type), tickets.optJSONObject(type)));
        }
    }

    private static JSONObject makeTicket(int type, List<String> domains) {
        long now = now();
        JSONObject t = new JSONObject();
        byte[] key = new byte[16];
        RANDOM.nextBytes(key);
        put(t, "sig", type == SIG_SKEY ? "@" + token(9) : token(32));
        put(t, "key", util.buf_to_string(key));
        put(t, "ct", now);
        put(t, "et", now + (type == SIG_A2 ? A2_LIFE : TICKET_LIFE));
        if (type == SIG_PSKEY) {
            JSONObject pskeys = new JSONObject();
            for (String domain : domains) {
                put(pskeys, domain, token(44));
            }
            put(t, "pskey", pskeys);
        }
        return t;
    }

    private static Ticket toTicket(int type, JSONObject t) {
        Ticket ticket = new Ticket();
        ticket._type = type;
        ticket._sig = t.optString("sig").getBytes(UTF8);
        String hex = t.optString("key");
        ticket._sig_key = new byte[hex.length() / 2];
        for (int i = 0; i < ticket._sig_key.length; i++) {
            ticket._sig_key[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        ticket._create_time = t.optLong("ct");
        ticket._expire_time = t.optLong("et");
        JSONObject pskeys = t.optJSONObject("pskey");
        if (pskeys != null) {
            Iterator<String> domains = pskeys.keys();
            while (domains.hasNext()) {
                String domain = domains.next();
                ticket._pskey_map.put(domain, pskeys.optString(domain).getBytes(UTF8));
            }
        }
        return ticket;
    }

    /** Opens a picture-code or SMS check for the account, remembering what the sign-in asked. */
    private void savePending(Account a, String kind, long appid, int sigMap, WUserSigInfo sig) {
        JSONObject p = new JSONObject();
        put(p, "kind", kind);
        put(p, "appid", appid);
        put(p, "sigmap", sigMap);
        put(p, "domains", new JSONArray(sig._domains));
        put(p, "sms_left", SMS_SENDS);
        prefs().edit().putString("pending." + a.uin, p.toString()).commit();
    }

    private JSONObject pending(Account a, String kind) {
        if (a == null) {
            return null;
        }
        JSONObject p = parse(prefs().getString("pending." + a.uin, null));
        return p != null && kind.equals(p.optString("kind")) ? p : null;
    }

    /** The check passed: the sign-in it held completes. */
    private void finishPending(Account a, JSONObject p, WUserSigInfo sig) {
        prefs().edit().remove("pending." + a.uin).commit();
        List<String> domains = new ArrayList<String>(sig._domains);
        JSONArray asked = p.optJSONArray("domains");
        for (int i = 0; asked != null && i < asked.length(); i++) {
            if (!domains.contains(asked.optString(i))) {
                domains.add(asked.optString(i));
            }
        }
        long appid = p.optLong("appid");
        signIn(a, appid, appid, p.optInt("sigmap"), domains, sig, true);
    }

    private static ErrMsg expired() {
        return new ErrMsg(RET_EXPIRED, "登录失效", "验证已失效，请重新登录。", "");
    }

    // ---- small helpers ----

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String token(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(ALNUM.charAt(RANDOM.nextInt(ALNUM.length())));
        }
        return sb.toString();
    }

    private static JSONObject parse(String json) {
        try {
            return json == null ? null : new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    private static void put(JSONObject o, String name, Object value) {
        try {
            o.put(name, value);
        } catch (JSONException e) {
            util.printException(e);
        }
    }

    private static int indexOf(JSONArray a, String value) {
        for (int i = 0; i < a.length(); i++) {
            if (value.equals(a.optString(i))) {
                return i;
            }
        }
        return -1;
    }

    private static JSONArray removeFrom(JSONArray a, String value) {
        JSONArray out = new JSONArray();
        for (int i = 0; i < a.length(); i++) {
            if (!value.equals(a.optString(i))) {
                out.put(a.optString(i));
            }
        }
        return out;
    }

    private static void writeInt32(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    /** Draws the code as the picture the user reads it from. */
    private static byte[] drawCode(String code) {
        Bitmap bm = Bitmap.createBitmap(130, 53, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        canvas.drawColor(0xFFF2F2F2);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFF1A237E);
        paint.setTextSize(34);
        paint.setFakeBoldText(true);
        canvas.drawText(code, 14, 39, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        bm.recycle();
        return out.toByteArray();
    }
}
