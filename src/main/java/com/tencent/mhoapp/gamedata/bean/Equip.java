/*
 * Turns one JSON item record into a flat object of public fields for display. The caller picks one
 * of four constructors: a general item, an ornament with resistance values, an ornament with
 * elemental attack values, or a weapon with status, affinity and colour range values. Each
 * constructor copies the shared fields and builds passive_skills text where it applies. It then
 * ends by calling doAppend to join the bead names into bead, so the beads must be read first. An
 * exception inside a constructor's try block is swallowed, keeping the fields read so far and
 * defaults for the rest; color, weaponType and fujia then derive display values from those fields.
 */
package com.tencent.mhoapp.gamedata.bean;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class Equip {
	/**
	 * Item category codes; these are mutable statics and are not referenced anywhere else in this
	 * class.
	 */
	public static int ITEM_WEAPON = 0;
	public static int ITEM_EQUIP = 1;
	public static int ITEM_RING = 2;
	public static int ITEM_NECKLACE = 3;
	public static int ITEM_BRACELET = 4;
	public static int ITEM_GEMSTONE = 5;

	/**
	 * Newline-joined list of the non-empty bead1 to bead10 values, filled by doAppend at the end
	 * of each constructor; it stays null if a constructor skips its body or aborts before that
	 * call.
	 */
	public String bead;
	/**
	 * Set only by the weapon constructor when its flag is true; the ornament flag below is
	 * likewise set only by the ornament constructors when their flag is 1.
	 */
	public boolean isWeapon = false;
	public boolean isOrnament = false;

	/**
	 * Defaults to 1 and is not assigned by any code in this class.
	 */
	public int type = 1;
	
	public int iItemType;
	public String vItemName;
	public int iDefensive;
	public int rare;
	public int level;
	public int slot;
	public int used_slot;
	public String bead1;
	public String bead2;
	public String bead3;
	public String bead4;
	public String bead5;
	public String bead6;
	public String bead7;
	public String bead8;
	public String bead9;
	public String bead10;
	public int charm_found_times;
	public int enforce;
	public int max_enforce;
	/**
	 * Display text with one entry per line: skill names with points in the first constructor,
	 * resistance or elemental attack values in the ornament constructors; the weapon constructor
	 * leaves it null.
	 */
	public String passive_skills;

	// 抗性
	public String shuikangxing;
	public String huokangxing;
	public String leikangxing;
	public String longkangxing;
	public String bingkangxing;
	// 攻击力
	public int gongjili;
	public String shuishuxinggongjili; // 水属性攻击力
	public String huoshuxinggongjili; // 火属性攻击力
	public String leishuxinggongjili; // 雷属性攻击力
	public String longshuxinggongjili; // 龙属性攻击力
	public String bingshuxinggongjili; // 冰属性攻击力
	// 状态附加
	public String dufujia; // 毒附加
	public String mianfujia; // 眠附加
	public String mafujia; // 麻痹附加
	// 会心等级
	public int huixindengji;
	// 各色值域
	public long zuidazhanweizhi;
	public long hongsezhanweishuzhi;
	public long chengsezhanweishuzhi;
	public long huangsezhanweishuzhi;
	public long lusezhanweishuzhi;
	public long lasezhanweishuzhi;
	public long baisezhanweishuzhi;
	public long zisezhanweishuzhi;
	public long tongsezhanweishuzhi;
	public long yinsezhanweishuzhi;
	public long jinsezhanweishuzhi;
	// 攻击力提升
	public int gongjilitisheng;

	/**
	 * Reads a general item record: missing numeric keys become 0 except iItemType, which becomes
	 * -1, and missing string keys become empty strings.
	 */
	public Equip(JSONObject equip) {
		try {
			iItemType = equip.optInt("iItemType", -1);
			vItemName = equip.optString("vItemName", "");
			iDefensive = equip.optInt("iDefensive", 0);
			rare = equip.optInt("rare", 0);
			level = equip.optInt("level", 0);
			slot = equip.optInt("slot", 0);
			used_slot = equip.optInt("used_slot", 0);
			bead1 = equip.optString("bead1", "");
			bead2 = equip.optString("bead2", "");
			bead3 = equip.optString("bead3", "");
			bead4 = equip.optString("bead4", "");
			bead5 = equip.optString("bead5", "");
			bead6 = equip.optString("bead6", "");
			bead7 = equip.optString("bead7", "");
			bead8 = equip.optString("bead8", "");
			bead9 = equip.optString("bead9", "");
			bead10 = equip.optString("bead10", "");
			charm_found_times = equip.optInt("charm_found_times", 0);
			enforce = equip.optInt("enforce", 0);
			max_enforce = equip.optInt("max_enforce", 0);

			StringBuilder psSb = new StringBuilder("");
			// optJSONArray returns null when the key is absent or not an array; ps.length() then
			// throws, the catch ends construction, and both passive_skills and bead remain null.
			JSONArray ps = equip.optJSONArray("passive_skills");
			for (int i = 0; i < ps.length(); i++) {
				JSONObject t = ps.optJSONObject(i);
				String tmp = t.optString("vSkillName", "");
				int point = t.optInt("iSkillPoint", 0);
				// Entries without a name are dropped even if they carry points. Example: name X
				// with point 5 gives "X +5\n", point -3 gives "X -3\n", and point 0 gives just
				// "X\n".
				if (!TextUtils.isEmpty(tmp)) {
					psSb.append(tmp
							+ (point > 0 ? (" +" + point) : (point < 0 ? (" " + point)
									: "")) + "\n");
				}
			}
			passive_skills = psSb.toString();
			// Must run after the bead fields are set, because it reads them to build bead.
			doAppend();
		} catch (Exception e) {
		}
	}

	/**
	 * Only isOrnament == 1 reads anything; any other value leaves every field at its default, with
	 * bead and passive_skills null.
	 */
	public Equip(JSONObject equip, int isOrnament) {
		try {
			if (isOrnament == 1) {
				this.isOrnament = true;
				iItemType = equip.optInt("iItemType", -1);
				vItemName = equip.optString("vItemName", "");
				iDefensive = equip.optInt("iDefensive", 0);
				rare = equip.optInt("rare", 0);
				level = equip.optInt("level", 0);
				slot = equip.optInt("slot", 0);
				used_slot = equip.optInt("used_slot", 0);

				bead1 = equip.optString("bead1", "");
				bead2 = equip.optString("bead2", "");
				bead3 = equip.optString("bead3", "");
				bead4 = equip.optString("bead4", "");
				bead5 = equip.optString("bead5", "");
				bead6 = equip.optString("bead6", "");
				bead7 = equip.optString("bead7", "");
				bead8 = equip.optString("bead8", "");
				bead9 = equip.optString("bead9", "");
				bead10 = equip.optString("bead10", "");
				charm_found_times = equip.optInt("charm_found_times", 0);
				// 强化
				enforce = equip.optInt("enforce", 0);
				max_enforce = equip.optInt("max_enforce", 0);
				// 抗性
				shuikangxing = equip.optString("shuikangxing");
				huokangxing = equip.optString("huokangxing");
				leikangxing = equip.optString("leikangxing");
				longkangxing = equip.optString("longkangxing");
				bingkangxing = equip.optString("bingkangxing");

				StringBuilder psSb = new StringBuilder("");
				int point;
				// Empty and exact "0" values are skipped; anything else goes through parseInt, so
				// a non-numeric value throws and aborts before passive_skills and bead are set.
				// Example: "4" gives "水抗性 +4\n" and "-2" gives "水抗性 -2\n"; lines appear in the
				// fixed order of the five checks.
				if (!TextUtils.isEmpty(shuikangxing)
						&& !"0".equals(shuikangxing)) {
					point = Integer.parseInt(shuikangxing);
					psSb.append("水抗性"
							+ (point > 0 ? (" +" + point) : (point < 0 ? (" " + point)
									: "")) + "\n");
				}
				if (!TextUtils.isEmpty(huokangxing)
						&& !"0".equals(huokangxing)) {
					point = Integer.parseInt(huokangxing);
					psSb.append("火抗性"
							+ (point > 0 ? (" +" + point) : (point < 0 ? (" " + point)
									: "")) + "\n");
				}
				if (!TextUtils.isEmpty(leikangxing)
						&& !"0".equals(leikangxing)) {
					point = Integer.parseInt(leikangxing);
					psSb.append("雷抗性"
							+ (point > 0 ? (" +" + point) : (point < 0 ? (" " + point)
									: "")) + "\n");
				}
				if (!TextUtils.isEmpty(longkangxing)
						&& !"0".equals(longkangxing)) {
					point = Integer.parseInt(longkangxing);
					psSb.append("龙抗性"
							+ (point > 0 ? (" +" + point) : (point < 0 ? (" " + point)
									: "")) + "\n");
				}
				if (!TextUtils.isEmpty(bingkangxing)
						&& !"0".equals(bingkangxing)) {
					point = Integer.parseInt(bingkangxing);
					psSb.append("冰抗性"
							+ (point > 0 ? (" +" + point) : (point < 0 ? (" " + point)
									: "")) + "\n");
				}
				passive_skills = psSb.toString();
				doAppend();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Same gate as the two-argument ornament constructor, and ornType is never read; here
	 * passive_skills lists the five elemental attack values instead of resistances, formatted and
	 * skipped the same way.
	 */
	public Equip(JSONObject equip, int isOrnament, int ornType) {
		try {
			if (isOrnament == 1) {
				this.isOrnament = true;
				iItemType = equip.optInt("iItemType", -1);
				vItemName = equip.optString("vItemName", "");
				iDefensive = equip.optInt("iDefensive", 0);
				rare = equip.optInt("rare", 0);
				level = equip.optInt("level", 0);
				slot = equip.optInt("slot", 0);
				used_slot = equip.optInt("used_slot", 0);

				bead1 = equip.optString("bead1", "");
				bead2 = equip.optString("bead2", "");
				bead3 = equip.optString("bead3", "");
				bead4 = equip.optString("bead4", "");
				bead5 = equip.optString("bead5", "");
				bead6 = equip.optString("bead6", "");
				bead7 = equip.optString("bead7", "");
				bead8 = equip.optString("bead8", "");
				bead9 = equip.optString("bead9", "");
				bead10 = equip.optString("bead10", "");
				charm_found_times = equip.optInt("charm_found_times", 0);
				// 强化
				enforce = equip.optInt("enforce", 0);
				max_enforce = equip.optInt("max_enforce", 0);
				// 攻击力
				gongjili = equip.optInt("gongjili", 0);

				// 属性攻击力
				shuishuxinggongjili = equip.optString("shuishuxinggongjili");
				huoshuxinggongjili = equip.optString("huoshuxinggongjili");
				leishuxinggongjili = equip.optString("leishuxinggongjili");
				longshuxinggongjili = equip.optString("longshuxinggongjili");
				bingshuxinggongjili = equip.optString("bingshuxinggongjili");

				StringBuilder psSb = new StringBuilder("");
				int point;
				if (!TextUtils.isEmpty(shuishuxinggongjili)
						&& !"0".equals(shuishuxinggongjili)) {
					point = Integer.parseInt(shuishuxinggongjili);
					psSb.append("水属性攻击力"
							+ (point > 0 ? (" +" + point) : (point < 0 ? (" " + point)
									: "")) + "\n");
				}
				if (!TextUtils.isEmpty(huoshuxinggongjili)
						&& !"0".equals(huoshuxinggongjili)) {
					point = Integer.parseInt(huoshuxinggongjili);
					psSb.append("火属性攻击力"
							+ (point > 0 ? (" +" + point) : (point < 0 ? (" " + point)
									: "")) + "\n");
				}
				if (!TextUtils.isEmpty(leishuxinggongjili)
						&& !"0".equals(leishuxinggongjili)) {
					point = Integer.parseInt(leishuxinggongjili);
					psSb.append("雷属性攻击力"
							+ (point > 0 ? (" +" + point) : (point < 0 ? (" " + point)
									: "")) + "\n");
				}
				if (!TextUtils.isEmpty(longshuxinggongjili)
						&& !"0".equals(longshuxinggongjili)) {
					point = Integer.parseInt(longshuxinggongjili);
					psSb.append("龙属性攻击力"
							+ (point > 0 ? (" +" + point) : (point < 0 ? (" " + point)
									: "")) + "\n");
				}
				if (!TextUtils.isEmpty(bingshuxinggongjili)
						&& !"0".equals(bingshuxinggongjili)) {
					point = Integer.parseInt(bingshuxinggongjili);
					psSb.append("冰属性攻击力"
							+ (point > 0 ? (" +" + point) : (point < 0 ? (" " + point)
									: "")) + "\n");
				}
				passive_skills = psSb.toString();

				doAppend();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Reads a weapon record only when isWeapon is true; false leaves every field at its default.
	 * Here a missing iItemType becomes 0, and rare, iDefensive, max_enforce and passive_skills are
	 * not read.
	 */
	public Equip(JSONObject equip, boolean isWeapon) {
		if (isWeapon) {
			try {
				this.isWeapon = true;
				iItemType = equip.optInt("iItemType", 0);
				vItemName = equip.optString("vItemName", "");
				// The literal "unknown" is treated as having no name.
				if ("unknown".equals(vItemName)) {
					vItemName = "";
				}
				level = equip.optInt("level", 0);
				slot = equip.optInt("slot", 0);
				used_slot = equip.optInt("used_slot", 0);
				charm_found_times = equip.optInt("charm_found_times", 0);
				// 强化次数
				enforce = equip.optInt("enforce", 0);

				bead1 = equip.optString("bead1", "");
				bead2 = equip.optString("bead2", "");
				bead3 = equip.optString("bead3", "");
				bead4 = equip.optString("bead4", "");
				bead5 = equip.optString("bead5", "");
				bead6 = equip.optString("bead6", "");
				bead7 = equip.optString("bead7", "");
				bead8 = equip.optString("bead8", "");
				bead9 = equip.optString("bead9", "");
				bead10 = equip.optString("bead10", "");

				// 攻击力
				gongjili = equip.optInt("gongjili", 0);
				// Status values stay raw strings; fujia turns one of them into a size label.
				dufujia = equip.optString("dufujia", "");
				mianfujia = equip.optString("mianfujia", "");
				mafujia = equip.optString("mafujia", "");
				huixindengji = equip.optInt("huixindengji", 0);
				// 各色值域
				zuidazhanweizhi = equip.optLong("zuidazhanweizhi", 0L);
				hongsezhanweishuzhi = equip.optLong("hongsezhanweishuzhi", 0L);
				chengsezhanweishuzhi = equip.optLong("chengsezhanweishuzhi", 0L);
				huangsezhanweishuzhi = equip.optLong("huangsezhanweishuzhi", 0L);
				lusezhanweishuzhi = equip.optLong("lusezhanweishuzhi", 0L);
				lasezhanweishuzhi = equip.optLong("lasezhanweishuzhi", 0L);
				baisezhanweishuzhi = equip.optLong("baisezhanweishuzhi", 0L);
				zisezhanweishuzhi = equip.optLong("zisezhanweishuzhi", 0L);
				tongsezhanweishuzhi = equip.optLong("tongsezhanweishuzhi", 0L);
				yinsezhanweishuzhi = equip.optLong("yinsezhanweishuzhi", 0L);
				jinsezhanweishuzhi = equip.optLong("jinsezhanweishuzhi", 0L);
				// 攻击力提升
				gongjilitisheng = equip.optInt("gongjilitisheng", 0);

				doAppend();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Scans the colour fields in a fixed order and returns the first that exceeds zuidazhanweizhi,
	 * or 0 if none does. Example: zuidazhanweizhi 100, hongse 80, chengse 120, huangse 150 returns
	 * 120, because the scan stops at the first match.
	 */
	public long color() {
		long res = 0;
		if (hongsezhanweishuzhi > zuidazhanweizhi) {
			res = hongsezhanweishuzhi;
		} else if (chengsezhanweishuzhi > zuidazhanweizhi) {
			res = chengsezhanweishuzhi;
		} else if (huangsezhanweishuzhi > zuidazhanweizhi) {
			res = huangsezhanweishuzhi;
		} else if (lusezhanweishuzhi > zuidazhanweizhi) {
			res = lusezhanweishuzhi;
		} else if (lasezhanweishuzhi > zuidazhanweizhi) {
			res = lasezhanweishuzhi;
		} else if (baisezhanweishuzhi > zuidazhanweizhi) {
			res = baisezhanweishuzhi;
		} else if (zisezhanweishuzhi > zuidazhanweizhi) {
			res = zisezhanweishuzhi;
		} else if (tongsezhanweishuzhi > zuidazhanweizhi) {
			res = tongsezhanweishuzhi;
		} else if (yinsezhanweishuzhi > zuidazhanweizhi) {
			res = yinsezhanweishuzhi;
		} else if (jinsezhanweishuzhi > zuidazhanweizhi) {
			res = jinsezhanweishuzhi;
		}

		return res;
	}

	/**
	 * Classifies by the first two decimal digits of iItemType: prefixes 50 to 59 give 0 to 9.
	 * Example: 5312 becomes "5312", matches "53" and yields 3. Any other prefix, including
	 * negative or single-digit codes, also yields 0, the same as prefix 50.
	 */
	public int weaponType() {
		int rs = 0;
		String type = iItemType + "";
		if (type.startsWith("50")) {
			rs = 0;
		} else if (type.startsWith("51")) {
			rs = 1;
		} else if (type.startsWith("52")) {
			rs = 2;
		} else if (type.startsWith("53")) {
			rs = 3;
		} else if (type.startsWith("54")) {
			rs = 4;
		} else if (type.startsWith("55")) {
			rs = 5;
		} else if (type.startsWith("56")) {
			rs = 6;
		} else if (type.startsWith("57")) {
			rs = 7;
		} else if (type.startsWith("58")) {
			rs = 8;
		} else if (type.startsWith("59")) {
			rs = 9;
		}
		return rs;
	}

	public int cType() {
		int rs = 6;
		String type = iItemType + "";
		if (type.startsWith("80")) {
			rs = 6;
		} else if (type.startsWith("80")) {
			rs = 7;
		} else if (type.startsWith("80")) {
			rs = 9;
		}
		return rs;
	}

	/**
	 * Maps a numeric string to a size label: up to 30 gives 小, 31 to 70 gives 中, and above 70
	 * gives 大, with negatives in the first band. parseInt throws on an empty or non-numeric
	 * string, and that exception is not caught here.
	 */
	public String fujia(String in) {
		String rs = "小";
		int fujia = Integer.parseInt(in);
		if (fujia<=30) {
			rs = "小";
		} else if (fujia>30 && fujia<=70) {
			rs = "中";
		} else if (fujia>70) {
			rs = "大";
		}
		return rs;
	}

	/**
	 * Rebuilds bead from bead1 to bead10 in order, skipping empty ones and ending each with a
	 * newline. Example: bead1 "A", bead2 "" and bead3 "B" give "A\nB\n".
	 */
	private void doAppend() {
		StringBuilder bSb = new StringBuilder("");
		if (!TextUtils.isEmpty(bead1)) {
			bSb.append(bead1 + "\n");
		}
		if (!TextUtils.isEmpty(bead2)) {
			bSb.append(bead2 + "\n");
		}
		if (!TextUtils.isEmpty(bead3)) {
			bSb.append(bead3 + "\n");
		}
		if (!TextUtils.isEmpty(bead4)) {
			bSb.append(bead4 + "\n");
		}
		if (!TextUtils.isEmpty(bead5)) {
			bSb.append(bead5 + "\n");
		}
		if (!TextUtils.isEmpty(bead6)) {
			bSb.append(bead6 + "\n");
		}
		if (!TextUtils.isEmpty(bead7)) {
			bSb.append(bead7 + "\n");
		}
		if (!TextUtils.isEmpty(bead8)) {
			bSb.append(bead8 + "\n");
		}
		if (!TextUtils.isEmpty(bead9)) {
			bSb.append(bead9 + "\n");
		}
		if (!TextUtils.isEmpty(bead10)) {
			bSb.append(bead10 + "\n");
		}
		bead = bSb.toString();
	}
}
