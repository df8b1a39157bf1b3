/*
 * Static file helpers for module updates that report results as int codes instead of throwing: 0
 * for success or nothing to do, 271 or 272 for failure. deleteDirectory recurses through
 * subfolders and calls deleteFile for plain files, then removes the folder itself.
 * deleteOldModules scans a parent folder for moduleName_version entries other than the current
 * version. It passes those older than a given age to deleteDirectory.
 */
package com.tencent.moduleupdate;

import android.text.TextUtils;

import com.tencent.qqlive.mediaplayer.utils.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ModuleFileUtils
{

    /**
     * 删除一个目录 deleteDirectory:() <br/>
     * 
     * @param sPath
     *            要删除的目录
     * @return 1. 如果删除成功或目录不存在，返回0 2. 如果参数为null或空字符串、或目录删除失败，返回272 3. 如果删除子项失败，返回最后一个子项的错误码
     */
    public static int deleteDirectory(String sPath)
    {
        int flag = 0;

        // TextUtils.isEmpty covers null and "", and the trim check also rejects whitespace-only
        // paths such as "  ".
        if (TextUtils.isEmpty(sPath) || sPath.trim().length() == 0)
        {
            return 272;
        }

        // java.io.File drops a trailing separator, so this does not change which directory is
        // addressed.
        if (!sPath.endsWith(File.separator))
        {
            sPath = sPath + File.separator;
        }

        File dirFile = new File(sPath);

        if (!dirFile.exists() || !dirFile.isDirectory())
        {
            return flag;
        }

        File[] files = dirFile.listFiles();
        // flag is reassigned for each child, so only the last child's result reaches the check
        // below. For example, children returning 272 then 0 leave flag at 0, and the still
        // non-empty folder then fails its own delete with 272.
        for (int i = 0; i < files.length; i++)
        {
            if (files[i].isFile())
            {
                flag = deleteFile(files[i].getAbsolutePath());
            } else
            {
                flag = deleteDirectory(files[i].getAbsolutePath());
            }
        }

        // A nonzero result from the last child returns at once and leaves this folder in place.
        if (flag != 0)
        {
            return flag;
        }

        if (!dirFile.delete())
        {
            flag = 272;
            return flag;
        }

        return 0;
    }

    /**
     * 删除一个文件 deleteFile:() <br/>
     * 
     * @param sPath
     *            要删除的文件
     * @return 1. 如果删除成功或文件不存在，返回0 2. 如果删除过程中出现异常，返回271
     */
    public static int deleteFile(String sPath)
    {
        int flag = 0;
        File file = new File(sPath);
        // A missing path or a directory is skipped and counts as success. Only an exception from
        // delete produces 271; its boolean result is not inspected.
        if (file.isFile() && file.exists())
        {
            try
            {
                file.delete();
            } catch (Exception e)
            {
                flag = 271;
                return flag;
            }
        }
        return 0;
    }

    /**
     * 删除同模块的旧版本文件夹 delOldModules:() <br/>
     * 
     * @param strPath
     *            模块文件夹所在的绝对路径
     * @param moduleName
     *            要删除的模块名
     * @param version
     *            当前版本，该版本的文件夹不会被删除
     * @param time
     *            时长，文件夹最后一次修改到当前的时间超过了time就会被删除
     * @return 最后一次删除文件夹的结果，没有删除则返回0
     */
    public static int deleteOldModules(String strPath, String moduleName, String version, long time)
    {
        int flag = 0;
        File path;
        File[] children;
        long currentTime = 0;
        long alreadExitTime = 0;
        SimpleDateFormat simpleDateFormat = null;
        String curTime = null, lastmodTime = null;

        path = new File(strPath);
        children = path.listFiles();
        // listFiles returns null when strPath is not a readable directory; in that case nothing is
        // deleted and 0 is returned.
        if (children == null)
        {
            return flag;
        }
        for (int i = 0; i < children.length; i++)
        {
            // Matches names that start with moduleName plus an underscore, except the exact
            // current version. For example, module "player" at version "2" makes "player_1" and
            // "player_1.5" candidates but keeps "player_2".
            if (children[i].getName().startsWith(moduleName + "_")
                    && !children[i].getName().equals(moduleName + "_" + version))
            {
                currentTime = System.currentTimeMillis();
                simpleDateFormat = new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒");
                curTime = simpleDateFormat.format(new Date(currentTime));
                lastmodTime = simpleDateFormat.format(new Date(children[i].lastModified()));
                Logger.log("FileOperat.java", 0, 40,
                        "ModuleUpdate", "旧版本模块名：" + children[i].getName() + "当前时间：" + curTime
                                + "，上次修改时间：" + lastmodTime + ", 已存在时间:"
                                + ((currentTime - children[i].lastModified()) / 1000) + "秒");
                // Age is in milliseconds and is compared with time in the same unit. For example,
                // time 86400000 keeps folders modified within the last day.
                alreadExitTime = currentTime - children[i].lastModified();
                // 删除旧版本文件
                if (alreadExitTime > time)
                {
                    Logger.log("FileOperat.java", 0, 40,
                            "ModuleUpdate", "delFilesByPath():将被删除的文件名:" + children[i].getName());
                    // strPath is joined to the child name with no separator, so callers must pass
                    // a path that already ends with one.
                    flag = deleteDirectory(strPath + children[i].getName());
                    if (flag == 0)
                    {
                        Logger.log("FileOperat.java", 0, 40,
                                "ModuleUpdate",
                                "delFilesByPath():模块文件夹 " + children[i].getName() + " 删除成功");
                    } else
                    {
                        Logger.log("FileOperat.java", 0, 40,
                                "ModuleUpdate",
                                "delFilesByPath():模块文件夹 " + children[i].getName() + " 删除失败");
                    }
                }
            }

        }
        // Only the last attempted deletion's code is returned, so an earlier failure is hidden by
        // a later success.
        return flag;
    }
}
