/*
 * Appends timestamped entries to a log file and turns numeric statistic-command and network codes
 * into readable labels. The one-argument write uses a fixed file on external storage and delegates
 * to the two-argument write, which opens the file in append mode on every call, writes one entry
 * and closes the file again. The two label helpers are pure lookups that share no state with the
 * writers.
 */
package com.tencent.qqlive.mediaplayer.report;

import android.os.Environment;

import com.tencent.qqlive.mediaplayer.config.TencentVideo;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * log写入文件
 */
public class FileLog
{
    private static final String TAG = "FileLog";
    private static final String FILE_NAME = "FileLog.java";
    /**
     * Resolved once at class load from the external storage root, so a later change of that root
     * is not picked up.
     */
    protected static final String DEFAULT_LOG_FILE = Environment.getExternalStorageDirectory() + File.separator
            + "sta.log";

    public static final String LINE = "\r\n";

    /**
     * 写入默认文件
     *
     * @param content
     *            写入文件内容
     */
    public static void write(String content)
            throws IOException
    {
        write(DEFAULT_LOG_FILE, content);
    }

    public static String getStatisticType(short staCmd)
    {
        String ret = "";
        // Only codes 4 to 9 and 13 have labels; any other value, for example 10, falls through and
        // returns the empty string.
        switch (staCmd)
        {
            case 4 : // 启动上报
                ret = "启动/退出/push/前后台切换";
                break;
            case 5 :
                ret = "缺省/点击播放按钮";
                break;
            case 6 :
                ret = "请求耗时";
                break;
            case 7 :
                ret = "异常";
                break;
            case 8 : // 点播上报
                ret = "点播(播放结束)";
                break;
            case 9 :
                ret = "直播";
                break;
            case 13 : //播放量统计
                ret = "播放量统计";
                break;
        }
        return ret;
    }

    /**
     * 从网络类型码得到网络类型名称
     *
     * @param network 网络类型码
     * @return 网络类型名称
     */
    public static String getNetworkType(int network)
    {
        String tempString = "";

        // Codes 0 and 3 share the default branch with every unlisted code, so any value other than
        // 1, 2, 4 or 5 yields "unkown".
        switch (network)
        {
            case 1 :
                tempString += "WiFi";
                break;

            case 2 :
                tempString += "3G";
                break;

            case 5 :
                tempString += "line";
                break;

            case 4 :
                tempString += "gprs";
                break;

            case 0 :
            case 3 :
            default :
                tempString += "unkown";
                break;
        }

        return tempString;
    }

    /**
     * 写入指定文件
     */
    public static void write(String fileName, String content)
    {
        FileWriter fileWriter = null;
        String mTime = TencentVideo.getCurrentDate();
        try
        {
            fileWriter = new FileWriter(fileName,true);// 追加写入
            // Each entry is the date, a space, the content, a newline, then a line of equals
            // signs, so entries stay apart even when the content spans several lines; the line
            // ends are "\n", not LINE.
            fileWriter.write(mTime + " " + content + "\n" + "============================================" + "\n");
            fileWriter.flush();
        }
        catch (Exception ex)
        {
            // Open and write failures are only logged and never rethrown, so callers see no error.
            LogUtil.printTag(FILE_NAME, 0, 40,
                TAG, "failed to write file," + ex.toString());
        }
        finally
        {
            // Closing happens in finally so the file handle is released even after a failed write;
            // a failed close is logged too.
            try
            {
                if (fileWriter != null)
                {
                    fileWriter.close();
                }
            }
            catch (IOException e)
            {
                LogUtil.printTag(FILE_NAME, 0, 40,
                    TAG, "" + e.toString());
            }
        }
    }

}
