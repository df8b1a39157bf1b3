/*
 * Static pass-through; any handling of null or encoding is up to DataUtil.
 */
package com.tencent.mhoapp.common.tools;

import com.tencent.gamehelper.utils.DataUtil;

/**
 * NetHelper's name for the MD5 hex digest; the digest itself is DataUtil.getMD5.
 */
public class MD5 {

    public static String getMD5(String info) {
        return DataUtil.getMD5(info);
    }
}
