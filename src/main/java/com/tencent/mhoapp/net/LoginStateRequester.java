/*
 * Loads the signed-in player's profile, point total and game records, and hands them to the UI as
 * events posted through EventAgent. Each record loader first checks GameData's timestamp for its
 * slot: 1 role, 2 weapon usage, 3 hunt log, 4 and 5 smith logs, 6 equipment. On a cache hit it
 * reposts the stored data. Otherwise it queues a UserRequest under TAG through
 * Mho.getInstance().load, and the success listener parses the JSON reply, posts the event, then
 * stores the list. Failures go to Analysis.srvGameDataFailed. All methods are static and read
 * shared state in Mho and GameData.
 */
package com.tencent.mhoapp.net;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.common.base.EventAgent;
import com.tencent.mhoapp.common.tools.CLog;
import com.tencent.mhoapp.gamedata.GameEvent;
import com.tencent.mhoapp.gamedata.bean.Avatar;
import com.tencent.mhoapp.gamedata.bean.AvatarGuild;
import com.tencent.mhoapp.gamedata.bean.Equip;
import com.tencent.mhoapp.gamedata.bean.GameData;
import com.tencent.mhoapp.gamedata.bean.HuntInfo;
import com.tencent.mhoapp.gamedata.bean.Smith;
import com.tencent.mhoapp.gamedata.bean.Weapon;
import com.tencent.mhoapp.gamedata.equip.EquipInfoEvent;
import com.tencent.mhoapp.gamedata.hunthistory.HuntHistoryEvent;
import com.tencent.mhoapp.gamedata.weapon.SortComparator;
import com.tencent.mhoapp.gamedata.weapon.WeaponUsageEvent;
import com.tencent.mhoapp.helper.Analysis;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginStateRequester {
    /**
     * Serves both as the log tag and as the tag every request is queued under in Mho.load.
     */
    private static final String TAG = "LoginStateRequester";

    /* request nick img */
    public static void loadInfo(final Activity aty, final TextView nickname, final ImageView avatar) {
        // Passing null for the points view means no point request is made.
        loadInfo(aty, nickname, null, avatar);
    }

    /**
     * 加载用户信息
     * @param aty 经验Activity
     * @param nickname 显示用户名的TextView
     * @param hun 显示魂数的TextView
     * @param avatar 显示头像的图片控件
     */
    public static void loadInfo(final Activity aty, final TextView nickname, final TextView hun,
                                final ImageView avatar) {
        /* image */
        String img = new String(Mho.info._img_url);
        // Each view is optional and a null one is skipped. The point request only runs when hun is
        // given.
        if (avatar != null)
            Mho.getInstance().loadWithoutTransition(avatar, img);
        /* nick */
        if (nickname != null) {
            nickname.setText(new String(Mho.info._nick));
        }
        /* point */
        if (hun != null) {
            Response.Listener<String> success = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    CLog.i(TAG, "user point success " + response);
                    try {
                        // Keeps only the text from the first '{' to the last '}', so a wrapper
                        // such as cb({"a":1}); becomes {"a":1} (substring 3 to 10). A reply with
                        // no brace makes indexOf return -1, substring throws, and the catch below
                        // resets the label to its bare prefix.
                        response = response.substring(response.indexOf("{"), response.lastIndexOf("}")+1);
                        JSONObject rs = new JSONObject(response);
                        JSONArray jData = rs.optJSONArray("mPoint_getPointInfo");
                        // Reads the second array entry and falls back to 未知 when it lacks point. A
                        // missing array or a too-short one yields null, which throws and lands in
                        // the catch.
                        String pp = jData.optJSONObject(1).optString("point", "未知");
                        hun.setText("狩魂：" + pp);
                    } catch (Exception e) {
                        hun.setText("狩魂：");
                        Analysis.srvGameDataFailed(aty, "" + Mho.info._uin, "UserInfo", e.getMessage());
                    }
                }
            };

            Response.ErrorListener error = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network error the label keeps whatever text it already had; the failure
                    // is only logged and reported.
                    CLog.i(TAG, "user point error " + error.getMessage());
                    Analysis.srvGameDataFailed(aty, "" + Mho.info._uin, "UserInfo", error.getMessage());
                }
            };
            // The token comes from Mho.skey through UserRequest.getTokenMini. The current time
            // fills the last field, so every call yields a different URL.
            String pointUrl =
                    String.format("http://apps.game.qq.com/gts/gtp/?a=getPointInfo&m=mPoint&d=&sExtends=&g=mho&g_tk=%1$s&_=%2$s",
                            UserRequest.getTokenMini(Mho.skey, 5486),
                            System.currentTimeMillis());
            UserRequest req = new UserRequest(pointUrl, success, error);
            // Queued under TAG like every other request here, so the point request shares its tag
            // with the role and record requests.
            Mho.getInstance().load(TAG, req);
        }
    }

    /* post bind error event */
    private static void postAvatarRoleErrorEvent(String message) {
        // Marks the bind error in GameData before the event goes out, then posts a GameEvent
        // carrying the message text.
        GameData.bindError();
        EventAgent.post(new GameEvent(message));
    }

    /* 获取头像, guild信息 */
    public static void loadGameData() {
        // now is captured before the request and is the time later stored for slot 1. The recorded
        // time is therefore when the fetch began, not when the reply arrived.
        final long now = System.currentTimeMillis();
        // A request is made when outOfTime(1) is false, when a bind click is pending, or when no
        // avatar is in the game. Only when none of these holds is a bare GameEvent posted without
        // any request.
        if (!GameData.outOfTime(1, now)
                || GameData.clickBindRole
                || !GameData.avatarInGame()) {
            Response.Listener<String> success = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    CLog.i(TAG, "avatar role success " + response);
                    try {
                        JSONObject rs = new JSONObject(response);
                        int iRet = rs.optInt("iRet");
                        if (iRet == 0) {
                            JSONObject jData = rs.optJSONObject("jData");
                            int iHasBindGTS = jData.optInt("iHasBindGTS");
                            int iRoleExist = jData.optInt("iRoleExist");
                            // Role data is only used when the account has a binding and the bound
                            // role exists. If either flag is not 1, the else branch posts a bind
                            // error.
                            if (iHasBindGTS == 1
                                    && iRoleExist == 1) {
                                // A pending bind click resets GameData before the new role info is
                                // written.
                                if (GameData.clickBindRole)
                                    GameData.reset();
                                // 角色信息
                                JSONObject roleInfo = jData.optJSONObject("roleInfo");
                                /* 注册box */
                                int iArea = roleInfo.optInt("iArea");
                                long iRole = roleInfo.optLong("iRole");
                                int iGender = roleInfo.optInt("iGender");
                                GameData.setAvatarBaseInfo(iArea, iRole, iGender);
                                // 角色信息
                                GameData.setAvatar(new Avatar(roleInfo));
                                // 行会信息
                                GameData.setGuild(new AvatarGuild(roleInfo));
                                // The slot 1 timestamp is only set on this full-success path, so
                                // errors never refresh it.
                                GameData.setLastTime(1, now);
                                /* event */
                                EventAgent.post(new GameEvent());
                            } else {
                                postAvatarRoleErrorEvent("未绑定角色或已绑定的角色不存在，请重新绑定");
                            }
                        } else {
                            // A non-zero iRet skips parsing: the server msg becomes the error
                            // event text and the jData text is reported.
                            postAvatarRoleErrorEvent(rs.optString("msg"));
                            Analysis.srvGameDataFailed(Mho.getAppContext(), "" + Mho.info._uin, "MhoAvatarInfo", rs.optString("jData"));
                        }
                    } catch (Exception e) {
                        // A null jData or roleInfo from optJSONObject causes a
                        // NullPointerException that also ends up here, with a generic retry
                        // message.
                        postAvatarRoleErrorEvent("角色数据拉取失败，请稍后再试");
                        Analysis.srvGameDataFailed(Mho.getAppContext(), "" + Mho.info._uin, "MhoAvatarInfo", e.getMessage());
                    }
                }
            };
            Response.ErrorListener error = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CLog.i(TAG, "avatar role error " + error.getMessage());
                    postAvatarRoleErrorEvent("网络异常，请稍后再试");
                    Analysis.srvGameDataFailed(Mho.getAppContext(), "" + Mho.info._uin, "MhoAvatarInfo", error.getMessage());
                }
            };

            String cmd = "http://apps.game.qq.com/mho/a20141201BenchMarkUpload/index.php";
            cmd += "?sModel=roleBaseInfo&sAction=getUserBaseInfo";
            UserRequest req = new UserRequest(cmd, success, error);
            Mho.getInstance().load(TAG, req);
        } else {
            EventAgent.post(new GameEvent());
        }
    }

    /* 武器使用情况 */
    public static void loadWeaponUsage() {
        final long now = System.currentTimeMillis();
        // When outOfTime(2) is true, no request is sent. The stored list and maximum are reposted
        // with id 1, the same id the network path uses.
        if (GameData.outOfTime(2, now)) {
            //event
            WeaponUsageEvent event = new WeaponUsageEvent();
            event.id = 1;
            event.weapons = GameData.weaponUsageList;
            event.maxTimes = GameData.weaponUsageMaxTimes;
            EventAgent.post(event);
        } else {
            Response.Listener<String> success = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    CLog.i(TAG, "weapon usage info success " + response);
                    try {
                        JSONObject rs = new JSONObject(response);
                        int iRet = rs.optInt("iRet");
                        if (iRet == 0) {
                            JSONObject jData = rs.optJSONObject("jData");
                            int iHasBindGTS = jData.optInt("iHasBindGTS");
                            int iRoleExist = jData.optInt("iRoleExist");

                            // If the account is unbound or the role is gone, nothing is posted or
                            // reported and the cache stays as it was.
                            if (iHasBindGTS == 1
                                    && iRoleExist == 1) {
                                JSONObject roleInfo = jData.optJSONObject("roleInfo");
                                JSONArray jArray = roleInfo.optJSONArray("aWeaponArray");
                                List<Weapon> list = new ArrayList<Weapon>();
                                int maxTimes = 0;
                                // maxTimes ends as the largest iCount, or 0 for an empty array;
                                // counts 3, 7, 5 give 7. A missing aWeaponArray makes jArray null
                                // and throws into the catch.
                                for (int i = 0; i < jArray.length(); i++) {
                                    /* weapon */
                                    Weapon item = new Weapon(jArray.optJSONObject(i));
                                    list.add(item);
                                    /* maxTimes */
                                    if (item.iCount > maxTimes)
                                        maxTimes = item.iCount;
                                }
                                /* sort */
                                Comparator cmp = new SortComparator();
                                // Sorting runs after maxTimes is found, so the SortComparator
                                // order has no effect on the maximum.
                                Collections.sort(list, cmp);
                                /* event */
                                WeaponUsageEvent event = new WeaponUsageEvent();
                                event.id = 1;
                                event.weapons = list;
                                event.maxTimes = maxTimes;
                                // Posted before the list is stored. setWeaponUsage then records it
                                // with the time taken when loadWeaponUsage began, not when the
                                // reply arrived.
                                EventAgent.post(event);
                            /* 注册 */
                                GameData.setWeaponUsage(list, maxTimes, now);
                            }
                        } else {
                            // A non-zero iRet posts no event; only the jData text is reported.
                            Analysis.srvGameDataFailed(Mho.getAppContext(), "" + Mho.info._uin, "MhoWeaponUsage", rs.optString("jData"));
                        }
                    } catch (Exception e) {
                        GameData.setGuild(new AvatarGuild());
                        Analysis.srvGameDataFailed(Mho.getAppContext(), "" + Mho.info._uin, "MhoAvatarInfo", e.getMessage());
                    }
                }
            };
            Response.ErrorListener error = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CLog.i(TAG, "weapon usage info error " + error.getMessage());
                    Analysis.srvGameDataFailed(Mho.getAppContext(), "" + Mho.info._uin, "MhoAvatarInfo", error.getMessage());
                }
            };

            String cmd = "http://apps.game.qq.com/mho/a20141201BenchMarkUpload/index.php";
            cmd += "?sModel=roleBaseInfo&sAction=getWeaponUsage";
            UserRequest req = new UserRequest(cmd, success, error);
            Mho.getInstance().load(TAG, req);
        }

    }

    /* 最新的打猎日志 */
    public static void loadHuntHistory() {
        final long now = System.currentTimeMillis();
        // When outOfTime(3) is true, the stored hunt list is reposted with id 0 and no request is
        // made.
        if (GameData.outOfTime(3, now)) {
            HuntHistoryEvent event = new HuntHistoryEvent();
            event.id = 0;
            event.logsHunt = GameData.huntHistoryList;
            EventAgent.post(event);
        } else {
            Response.Listener<String> success = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    CLog.i(TAG, "hunt history success " + response);
                    try {
                        JSONObject rs = new JSONObject(response);
                        int iRet = rs.optInt("iRet");
                        if (iRet == 0) {
                            JSONObject jData = rs.optJSONObject("jData");
                            // Each log entry becomes one HuntInfo in reply order. An empty log
                            // posts and caches an empty list, while a missing log is null and
                            // throws into the catch.
                            JSONArray log = jData.optJSONArray("log");
                            List<HuntInfo> list = new ArrayList<HuntInfo>();
                            for (int i = 0; i < log.length(); i++) {
                                list.add(new HuntInfo(log.optJSONObject(i)));
                            }
                            /* event */
                            HuntHistoryEvent event = new HuntHistoryEvent();
                            event.id = 0;
                            event.logsHunt = list;
                            EventAgent.post(event);
                            /* 注册 */
                            GameData.setHuntHistory(list, now);
                        } else {
                            Analysis.srvGameDataFailed(Mho.getAppContext(), "" + Mho.info._uin, "MhoHuntHistory", rs.optString("jData"));
                        }
                    } catch (Exception e) {
                        GameData.setGuild(new AvatarGuild());
                        Analysis.srvGameDataFailed(Mho.getAppContext(), "" + Mho.info._uin, "MhoHuntHistory", e.getMessage());
                    }
                }
            };
            Response.ErrorListener error = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CLog.i(TAG, "hunt history error " + error.getMessage());
                    Analysis.srvGameDataFailed(Mho.getAppContext(), "" + Mho.info._uin, "MhoAvatarInfo", error.getMessage());
                }
            };

            String cmd = "http://apps.game.qq.com/mho/a20141201BenchMarkUpload/index.php";
            cmd += "?sModel=huntAndWeapon&sAction=getLatestHuntLog";
            UserRequest req = new UserRequest(cmd, success, error);
            Mho.getInstance().load(TAG, req);
        }

    }

    /**
     * 最新锻造日志
     * @param type 1武器，2装备
     */
    public static void loadSmithHistory(final int type) {
        final long now = System.currentTimeMillis();
        // type 1 maps to cache slot 4 and type 2 to slot 5. The success path repeats this mapping
        // when storing.
        int itp = (type == 1 ? 4 : 5);
        if (GameData.outOfTime(itp, now)) {
            /* event */
            HuntHistoryEvent event = new HuntHistoryEvent();
            // id carries the type so listeners can tell whether logsWeapon or logsEquip is filled.
            event.id = type;
            if (type == 2) {
                event.logsEquip = GameData.smithEquipList;
            } else {
                event.logsWeapon = GameData.smithWeaponList;
            }
            EventAgent.post(event);
        } else {
            Response.Listener<String> success = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    CLog.i(TAG, "smith history success " + response);
                    try {
                        JSONObject rs = new JSONObject(response);
                        int iRet = rs.optInt("iRet");
                        if (iRet == 0) {
                            JSONObject jData = rs.optJSONObject("jData");
                            JSONArray logs = jData.optJSONArray("log");
                            List<Smith> list = new ArrayList<Smith>();
                            // Each entry becomes a Smith in reply order, with the same empty and
                            // missing log handling as the hunt log.
                            for (int i = 0; i < logs.length(); i++) {
                                list.add(new Smith(logs.optJSONObject(i)));
                            }
                            /* event */
                            HuntHistoryEvent event = new HuntHistoryEvent();
                            event.id = type;
                            if (type == 2) {
                                event.logsEquip = list;
                            } else {
                                event.logsWeapon = list;
                            }
                            EventAgent.post(event);
                            /* 注册 */
                            GameData.setSmithHistory(list, (type == 1 ? 4 : 5), now);
                        } else {
                            Analysis.srvGameDataFailed(Mho.getAppContext(), "" + Mho.info._uin, "MhoSmithHistory", rs.optString("jData"));
                        }
                    } catch (Exception e) {
                        GameData.setGuild(new AvatarGuild());
                        Analysis.srvGameDataFailed(Mho.getAppContext(), "" + Mho.info._uin, "MhoSmithHistory", e.getMessage());
                    }
                }
            };
            Response.ErrorListener error = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CLog.i(TAG, "smith history error " + error.getMessage());
                    Analysis.srvGameDataFailed(Mho.getAppContext(), "" + Mho.info._uin, "MhoSmithHistory", error.getMessage());
                }
            };

            String cmd = "http://apps.game.qq.com/mho/a20141201BenchMarkUpload/index.php";
            cmd += "?sModel=huntAndWeapon&sAction=getLatestEquipLog&iType=%s";
            // The %s in the query takes the type, so type 2 requests ...&iType=2.
            String equipUrl = String.format(cmd, type);
            UserRequest req = new UserRequest(equipUrl, success, error);
            Mho.getInstance().load(TAG, req);
        }

    }

    public static void loadEquipDetailList() {
        final long now = System.currentTimeMillis();
        // When outOfTime(6) is true, the stored equipment list is reposted with id 1 and no
        // request is made.
        if (GameData.outOfTime(6, now)) {
            /* event */
            EquipInfoEvent event = new EquipInfoEvent();
            event.id = 1;
            event.equips = GameData.equipDetailList;
            EventAgent.post(event);
        } else {
            Response.Listener<String> success = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    CLog.i(TAG, "equip detail list success " + response);
                    try {
                        JSONObject rs = new JSONObject(response);
                        int iRet = rs.optInt("iRet");
                        if (iRet == 0) {
                            JSONObject jData = rs.optJSONObject("jData");
                            // This reply is parsed when iRoleExist is 1, without checking
                            // iHasBindGTS. Otherwise an empty list is still posted and cached with
                            // the new time.
                            int iRoleExist = jData.optInt("iRoleExist");
                            List<Equip> list = new ArrayList<Equip>();
                            if (iRoleExist == 1) {
                            /* 武器 */
                                JSONObject itemInfo = jData.optJSONObject("itemInfo");
                                // itemInfo is keyed by the strings "0" to "9". The resulting list
                                // holds keys 0 through 7 then 9, nine entries in all, and key 8 is
                                // not read.
                                list.add(new Equip(itemInfo.optJSONObject("0"), true));
                            /* 头盔 腰带 项链 护甲 臂甲 鞋子 */
                                for (int i = 1; i < 6; i++) {
                                    // The loop covers keys 1 to 5. Key 6, the last of the six
                                    // slots named above, is built separately below with an extra
                                    // argument.
                                    list.add(new Equip(itemInfo.optJSONObject("" + i)));
                                }
                                Equip e = new Equip(itemInfo.optJSONObject("6"), 1);
                                list.add(e);
                            /* 猎技1 */
                                Equip e1 = new Equip(itemInfo.optJSONObject("7"), 1, 1);
                                // type is set after construction to the key number: 7 here and 9
                                // for the next entry.
                                e1.type = 7;
                                list.add(e1);
                            /* 猎技2 */
                                Equip e2 = new Equip(itemInfo.optJSONObject("9"));
                                // Key 9 comes from the one-argument constructor, and its type and
                                // isOrnament are then set by hand.
                                e2.type = 9;
                                e2.isOrnament = true;
                                list.add(e2);
                            }
                            /* event */
                            EquipInfoEvent event = new EquipInfoEvent();
                            event.id = 1;
                            event.equips = list;
                            EventAgent.post(event);
                            /* 注册 */
                            GameData.setEquipDetail(list, now);
                        } else {
                            Analysis.srvGameDataFailed(Mho.getAppContext(), "" + Mho.info._uin, "MhoEquipDetail", rs.optString("jData"));
                        }
                    } catch (Exception e) {
                        GameData.setGuild(new AvatarGuild());
                        Analysis.srvGameDataFailed(Mho.getAppContext(), "" + Mho.info._uin, "MhoEquipDetail", e.getMessage());
                    }
                }
            };
            Response.ErrorListener error = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CLog.i(TAG, "equip detail list error " + error.getMessage());
                    Analysis.srvGameDataFailed(Mho.getAppContext(), "" + Mho.info._uin, "MhoEquipDetail", error.getMessage());
                }
            };

            String cmd = "http://apps.game.qq.com/mho/a20141201BenchMarkUpload/index.php";
            cmd += "?sModel=huntAndWeapon&sAction=getAllCurrentEquipments&iShort=0";
            UserRequest req = new UserRequest(cmd, success, error);
            Mho.getInstance().load(TAG, req);
        }
    }
}
