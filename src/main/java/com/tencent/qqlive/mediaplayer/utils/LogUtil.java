/*
 * Routes the player's log lines either to an app-supplied OnLogListener or, in debug builds only,
 * to Android's Log. printTag formats the message and prefixes the file name in brackets. When a
 * listener is set, the line goes only to it; otherwise the level is mapped to a Log priority. The
 * e helpers turn a throwable's stack trace into a WARNING line.
 */
package com.tencent.qqlive.mediaplayer.utils;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.qqlive.mediaplayer.api.TVK_BuildConfig;
import com.tencent.qqlive.mediaplayer.api.TVK_SDKMgr;

import java.util.MissingFormatArgumentException;

/**
 * log util
 */
public class LogUtil {

    public static final int DISABLED = 0; // 不输出任何日志
    public static final int ERROR = 10; // 错误，输出"E"级日志
    public static final int WARNING = 20; // 告警，输出"E","W"级日志
    public static final int SYSTEM = 30; // 系统日志
    public static final int INFO = 40; // 信息，输出"E","W","I"级日志
    public static final int DEBUG = 50; // 调试日志，输出"E","W","I","D"级日志
    public static final int VERBOSE = 60; // 冗余日志，输出所有日志

    /**
     * While set, all output goes here instead of Log; setting null restores Log output in debug
     * builds.
     */
    private static TVK_SDKMgr.OnLogListener onLogListener = null;
    
    public static void setOnLogLisener(TVK_SDKMgr.OnLogListener lis){
    	onLogListener = lis;
    }
    
    /**
     * 格式化输出
     *
     * @param origFileName  原始classname
     * @param origLineNum   原始代码行数
     * @param logLevel      log等级
     * @param tag           log标签
     * @param format        输出格式
     * @param args          输出内容
     */
    public static void printTag(String origFileName, int origLineNum, int logLevel, String tag, String format, Object... args) {
    	// origLineNum is unused. Formatting errors are caught and printed so they never reach the
    	// caller.
    	try {
    		String outPutString;
			// Without args the format is used as is, so a literal '%' prints safely. With args,
			// ("pos %d", 5) becomes "pos 5".
			if (args == null || args.length == 0) {
				outPutString = format;
			} else {
				outPutString = String.format(format, args);
			}
			
			// For example, "[SysPlayerImageCapture.java]pos 5"; a null file name gives the prefix
			// "[null]".
			outPutString = "[" + origFileName + "]" + outPutString;

    		if (null != onLogListener) {
    			logToLogListener(logLevel, tag, outPutString);
    			return;
    		}

    		if (TVK_BuildConfig.isDebugMode()) {
    			Log.println(toSysLevel(logLevel), tag, outPutString);
    		}
    	} catch (MissingFormatArgumentException ex) {
    		ex.printStackTrace();
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    /**
     * Unknown levels, DISABLED included, map to 0, which is not a Log priority constant. SYSTEM
     * maps to INFO.
     */
    private static int toSysLevel(int oriLevel)
    {
    	int sysLevel = 0;
    	switch (oriLevel) {
		case LogUtil.ERROR: {
			sysLevel = Log.ERROR;
			break;
		}
		case LogUtil.WARNING: {
			sysLevel = Log.WARN;
			break;
		}
		case LogUtil.INFO: {
			sysLevel = Log.INFO;
			break;
		}
		case LogUtil.DEBUG: {
			sysLevel = Log.DEBUG;
			break;
		}
		case LogUtil.VERBOSE: {
			sysLevel = Log.VERBOSE;
			break;
		}
		case LogUtil.SYSTEM: {
			sysLevel = Log.INFO;
			break;
		}
		default: {
			break;
		}
    	}
    	return sysLevel;
    }

    /**
     * Levels with no case, such as DISABLED, are dropped silently.
     */
    private static void logToLogListener(int logLevel, String tag, String outPutString){
    	switch (logLevel){
    	case LogUtil.ERROR:{
    		onLogListener.e(tag,outPutString);
    		break;
    	}
    	case LogUtil.WARNING:{
    		onLogListener.w(tag,outPutString);
    		break;
    	}
    	case LogUtil.INFO:{
    		onLogListener.i(tag,outPutString);
    		break;
    	}
    	case LogUtil.DEBUG:{
    		onLogListener.d(tag,outPutString);
    		break;
    	}
    	case LogUtil.VERBOSE:{
    		onLogListener.v(tag,outPutString);
    		break;
    	}
    	case LogUtil.SYSTEM:{
    		onLogListener.i(tag,outPutString);
    		break;
    	}
    	default: break;
    	}
    }


    
    
    /**
     * Alias of printTag.
     */
    public static void log(String origFileName, int origLineNum, int logLevel, String tag, String format, Object... args) {
        printTag(origFileName, origLineNum, logLevel, tag, format, args);
    }

    public static void logException(String tag, Throwable tr) {
        e(tag, tr);
    }

    public static int e(String tag, Throwable tr) {
        return e(tag, tr, "");
    }

    
    
    /**
     * Builds the message plus a newline, followed by the stack trace. It logs at WARNING, not
     * ERROR, with a null file name. Because no args are passed, '%' in the trace is not parsed as
     * a format. It always returns 0.
     */
    public static int e(String tag, Throwable tr, String msg) {
        String s = "";
        if (!TextUtils.isEmpty(msg)) {
            s = s + msg + "\n";
        }
        if (tr != null) {
            s = s + Log.getStackTraceString(tr);
        }
        printTag(null, 0, WARNING, tag, s);
        return 0;
    }

}
