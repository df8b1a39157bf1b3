/*
 * Holds the app-wide static cache of the bound game role and the data lists fetched for it, plus a
 * timestamp per request type. Callers bind a role with setAvatarBaseInfo and store fetched results
 * through the set methods. Each set method refills its list in place and records the fetch time
 * under its REQ_TYPE code, which outOfTime later checks against the current time. reset clears
 * everything, while bindError drops the role but leaves empty avatar and guild objects.
 */
package com.tencent.mhoapp.gamedata.bean;

import com.tencent.mhoapp.common.tools.CLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GameData {
	private static final String TAG = "GameData";
	public static final int REQ_TYPE_BASE_INFO = 1;
	public static final int REQ_TYPE_WEAPON_USAGE = 2;
	public static final int REQ_TYPE_HUNT_HISTORY = 3;
	public static final int REQ_TYPE_SMITH_WEAPON = 4;
	public static final int REQ_TYPE_SMITH_EQUIP = 5;
	public static final int REQ_TYPE_EQUIP_DETAIL = 6;

	/**
	 * Maps a REQ_TYPE code to the time passed with its last stored result; only outOfTime reads
	 * it.
	 */
	private static HashMap<Integer, Long> mLastReqTime = new HashMap<Integer, Long>();
	private static int mArea = -1;
	// 全局角色信息
	// 默认无指定角色
	private static long mRole = -1;
	public static int mGender = 0;
	// 基本角色信息
	private static Avatar mAvatar;
	// 当前公会信息
	private static AvatarGuild mGuild;
	// 武器使用频率
	public static int weaponUsageMaxTimes = 0;
	/**
	 * Setters clear and refill these lists rather than replacing them, so a list reference taken
	 * earlier sees the new contents.
	 */
	public static List<Weapon> weaponUsageList = new ArrayList<Weapon>();
	// 狩猎列表
	public static List<HuntInfo> huntHistoryList = new ArrayList<HuntInfo>();
	// 锻造列表
	public static List<Smith> smithWeaponList = new ArrayList<Smith>();
	public static List<Smith> smithEquipList = new ArrayList<Smith>();
	// 装备详情
	public static List<Equip> equipDetailList = new ArrayList<Equip>();
	// 是否是去绑定页面的点击
	public static boolean clickBindRole = false;

	/**
	 * 重置
	 */
	public static void reset() {
		mLastReqTime.clear();
		mArea = -1;
		mRole = -1;
		mGender = 0;
		mAvatar = null;
		mGuild = null;
		weaponUsageMaxTimes = 0;
		weaponUsageList.clear();
		huntHistoryList.clear();
		smithWeaponList.clear();
		smithEquipList.clear();
		equipDetailList.clear();
	}

	/**
	 * 角色是否在游戏里
	 * 
	 * @return
	 */
	public static boolean avatarInGame() {
		// True only when a role id is bound, avatar data has been stored, and its iLevel is not
		// -1.
		return mRole != -1 && mAvatar != null && mAvatar.iLevel != -1;
	}

	/**
	 * 保存绑定信息
	 * 
	 * @param areaId
	 * @param roleId
	 */
	public static void setAvatarBaseInfo(int areaId, long roleId, int gender) {
		clickBindRole = false;
		mArea = areaId;
		mRole = roleId;
		mGender = gender;
	}

	public static void bindError() {
		// Empty objects rather than null, so getAvatar and getGuild stay non-null after a failed
		// bind while avatarInGame is false because mRole is -1.
		mRole = -1;
		mAvatar = new Avatar();
		mGuild = new AvatarGuild();
	}

	/**
	 * 设置角色信息
	 * 
	 * @param avatar
	 */
	public static void setAvatar(Avatar avatar) {
		mAvatar = avatar;
	}

	public static Avatar getAvatar() {
		return mAvatar;
	}

	/**
	 * 设置公会信息
	 * 
	 * @param guild
	 */
	public static void setGuild(AvatarGuild guild) {
		mGuild = guild;
	}

	public static AvatarGuild getGuild() {
		return mGuild;
	}

	/**
	 * 设置武器使用频率列表
	 * 
	 * @param list
	 * @param max
	 */
	public static void setWeaponUsage(List<Weapon> list, int max, long now) {
		weaponUsageList.clear();
		weaponUsageList.addAll(list);
		weaponUsageMaxTimes = max;
		setLastTime(REQ_TYPE_WEAPON_USAGE, now);
	}

	/**
	 * 设置狩猎历史
	 * 
	 * @param list
	 */
	public static void setHuntHistory(List<HuntInfo> list, long now) {
		huntHistoryList.clear();
		huntHistoryList.addAll(list);
		setLastTime(REQ_TYPE_HUNT_HISTORY, now);
	}

	/**
	 * 设置锻造历史
	 * 
	 * @param list
	 */
	public static void setSmithHistory(List<Smith> list, int type, long now) {
		// Only REQ_TYPE_SMITH_WEAPON and REQ_TYPE_SMITH_EQUIP change a list, but the timestamp is
		// stored under whatever type is passed.
		switch (type) {
		case REQ_TYPE_SMITH_WEAPON:
			smithWeaponList.clear();
			smithWeaponList.addAll(list);
			break;
		case REQ_TYPE_SMITH_EQUIP:
			smithEquipList.clear();
			smithEquipList.addAll(list);
			break;
		}
		setLastTime(type, now);
	}

	/**
	 * 设置装备详情
	 * 
	 * @param list
	 */
	public static void setEquipDetail(List<Equip> list, long now) {
		equipDetailList.clear();
		equipDetailList.addAll(list);
		setLastTime(REQ_TYPE_EQUIP_DETAIL, now);
	}

	public static void setLastTime(int type, long time) {
		mLastReqTime.put(type, time);
		CLog.i(TAG, "setLastTime: type=" + type + ", now=" + time);
	}

	/**
	 * True when a time is stored for this type and now is less than 3,600,000 ms after it; a type
	 * with no stored time gives false. Example: stored 1,000,000 and now 2,000,000 gives true,
	 * while now 5,000,000 gives false.
	 */
	public static boolean outOfTime(int type, long now) {
		boolean rs = false;
		if (mLastReqTime.containsKey(type)) {
			long time = mLastReqTime.get(type);
			switch (type) {
			case REQ_TYPE_EQUIP_DETAIL:
				rs = ((now - time) < 60 * 60 * 1000) ? true : false;
				break;
			default:
				rs = ((now - time) < 60 * 60 * 1000) ? true : false;
				break;
			}
		}
		CLog.i(TAG, "outOfTime: type=" + type + ", now=" + now + ", rs=" + rs);
		return rs;
	}
}
