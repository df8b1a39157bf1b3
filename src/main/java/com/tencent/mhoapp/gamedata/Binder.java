/*
 * Maps the game's integer codes to weapon and equipment-slot drawables and to Chinese slot labels,
 * and starts role binding. Every mapper starts from a default and overwrites it in a switch, so a
 * code outside its cases returns that default instead of failing. bindAreaRole sets the shared
 * GameData.clickBindRole flag before opening the binding web page in H5Activity, so other code can
 * later read the flag.
 */
package com.tencent.mhoapp.gamedata;

import android.app.Activity;

import com.tencent.mhoapp.R;
import com.tencent.mhoapp.gamedata.bean.GameData;
import com.tencent.mhoapp.utility.H5Activity;

/**
 * Description 绑定相关操作
 */
public class Binder {

    /**
     * 绑定角色 跳转H5
     * @param aty
     */
    public static void bindAreaRole(Activity aty) {
        // Shared static flag; nothing in this class resets it, so it stays true after the first
        // call.
        GameData.clickBindRole = true;
        H5Activity.start(aty, "绑定区服", "http://game.example/app/app20151231/select.htm");
    }

    /**
     * Uses a zero-based code: 0 gives the dajian icon and 9 gives gongjian. Any other value, such
     * as -1 or 10, falls back to the taidao icon, which is also what case 2 returns.
     */
    public static int getWeaponRes(int type) {
        int res = R.drawable.ic_weapon_taidao;

        switch (type) {
            case 0:
                res = R.drawable.ic_weapon_dajian;
                break;
            case 1:
                res = R.drawable.ic_weapon_nupao;
                break;
            case 2:
                res = R.drawable.ic_weapon_taidao;
                break;
            case 3:
                res = R.drawable.ic_weapon_pianshou;
                break;
            case 4:
                res = R.drawable.ic_weapon_dachui;
                break;
            case 5:
                res = R.drawable.ic_weapon_shuangdao;
                break;
            case 6:
                res = R.drawable.ic_weapon_dizi;
                break;
            case 7:
                res = R.drawable.ic_weapon_changqiang;
                break;
            case 8:
                res = R.drawable.ic_weapon_chongqiang;
                break;
            case 9:
                res = R.drawable.ic_weapon_gongjian;
                break;
        }

        return res;
    }

    /**
     * Uses its own one-based numbering in a different order from getWeaponRes, so the same code
     * can give different icons: 2 gives dachui here but taidao there. A code of 0 or above 10
     * falls back to taidao, the same icon as case 7.
     */
    public static int getWeaponUsageRes(int type) {
        int res = R.drawable.ic_weapon_taidao;

        switch (type) {
            case 1:
                res = R.drawable.ic_weapon_dajian;
                break;
            case 2:
                res = R.drawable.ic_weapon_dachui;
                break;
            case 3:
                res = R.drawable.ic_weapon_changqiang;
                break;
            case 4:
                res = R.drawable.ic_weapon_pianshou;
                break;
            case 5:
                res = R.drawable.ic_weapon_nupao;
                break;
            case 6:
                res = R.drawable.ic_weapon_shuangdao;
                break;
            case 7:
                res = R.drawable.ic_weapon_taidao;
                break;
            case 8:
                res = R.drawable.ic_weapon_dizi;
                break;
            case 9:
                res = R.drawable.ic_weapon_chongqiang;
                break;
            case 10:
                res = R.drawable.ic_weapon_gongjian;
                break;
        }

        return res;
    }

    /**
     * Indexes the nine equipment slots 0 to 8 in the same order as getEquipName, and slot 0 reuses
     * the taidao weapon icon. An out-of-range index returns the head icon, which is also the icon
     * for case 1.
     */
    public static int getEquipRes(int idx) {
        int res = R.drawable.equip_ic_head;
        switch (idx) {
            case 0:
                res = R.drawable.ic_weapon_taidao;
                break;
            case 1:
                res = R.drawable.equip_ic_head;
                break;
            case 2:
                res = R.drawable.equip_ic_hand;
                break;
            case 3:
                res = R.drawable.equip_ic_body;
                break;
            case 4:
                res = R.drawable.equip_ic_waist;
                break;
            case 5:
                res = R.drawable.equip_ic_foot;
                break;
            case 6:
                res = R.drawable.equip_ic_ring;
                break;
            case 7:
                res = R.drawable.equip_ic_necklace;
                break;
            case 8:
                res = R.drawable.equip_ic_gemstone;
                break;
        }
        return res;
    }

    /**
     * Returns the label for slot indexes 0 to 8, matching getEquipRes. Any other index gets the
     * same label as slot 0, while getEquipRes would show the head icon for that index.
     */
    public static String getEquipName(int idx) {
        String res = "武器";
        switch (idx) {
            case 0:
                res = "武器";
                break;
            case 1:
                res = "头部";
                break;
            case 2:
                res = "腕部";
                break;
            case 3:
                res = "胸部";
                break;
            case 4:
                res = "腰部";
                break;
            case 5:
                res = "腿部";
                break;
            case 6:
                res = "戒指";
                break;
            case 7:
                res = "项链";
                break;
            case 8:
                res = "护石";
                break;
        }
        return res;
    }
}
