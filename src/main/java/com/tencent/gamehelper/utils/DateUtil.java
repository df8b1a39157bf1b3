/*
 * Formats times as Chinese text in the device's default time zone: a part-of-day label for a Date,
 * a day/hour/minute/second breakdown of a second count, a relative "how long ago" label for a past
 * millisecond timestamp, and a compact year-month-day string for today. The methods share no state
 * and can be called in any order.
 */
package com.tencent.gamehelper.utils;

import android.annotation.SuppressLint;

import com.tencent.mhoapp.common.tools.CLog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    private static final String TAG = "DateUtil";

    @SuppressLint("SimpleDateFormat")
    public static String convertNowHour2CN(Date time) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        String strTime = sdf.format(time);
        // Hours 0–5 give early morning, 6–11 morning, 12 noon, 13–18 afternoon and 19–23 evening;
        // each hour from 0 to 23 hits exactly one branch.
        int hour = Integer.parseInt(strTime);
        String str = "";
        if (hour < 6) {
            str = "凌晨";
        } else if (hour >= 6 && hour < 12) {
            str = "早上";
        } else if (hour == 12) {
            str = "中午";
        } else if (hour > 12 && hour <= 18) {
            str = "下午";
        } else if (hour >= 19) {
            str = "晚上";
        }

        return str;
    }

    public static String convertSecond2Day(int seconds) {
		// Example: 90061 seconds is 1 day (86400), leaving 3661 seconds, which is 1 hour, 1 minute
		// and 1 second, so the result is "1天1时1分1秒".
		int days = seconds / (60 * 60 * 24);
		int hours = (seconds - days * 60 * 60 * 24) / (60 * 60);
		int mins = (seconds - days * 60 * 60 * 24 - hours * 60 * 60) / 60;
		int second = seconds - days * 60 * 60 * 24 - hours * 60 * 60 - mins * 60;
        
        return days + "天" + hours + "时" + mins + "分" + second + "秒";
    }

	public static int[] getPassedTime(long seconds) {
		int result[] = new int[4];
		// Same breakdown as convertSecond2Day into [days, hours, minutes, seconds]; 3725 gives [0,
		// 1, 2, 5]. Negative input gives non-positive parts because division truncates toward
		// zero.
		result[0] = (int)(seconds / (60 * 60 * 24));
		result[1] = (int)((seconds - result[0] * 60 * 60 * 24) / (60 * 60));
		result[2] = (int)((seconds - result[0] * 60 * 60 * 24 - result[1] * 60 * 60) / 60);
		result[3] = (int)(seconds - result[0] * 60 * 60 * 24 - result[1] * 60 * 60 - result[2] * 60);

		CLog.i(TAG, Arrays.toString(result));
		return result;
	}

	@SuppressLint("SimpleDateFormat")
	public static String getPassedTimeInfo(long time, SimpleDateFormat simpleDateFormat) {
		String info = "";
		// Negative timestamps yield an empty string.
		if (time < 0) {
			return info;
		}
		Calendar curDate = Calendar.getInstance();
		Calendar oldDate = Calendar.getInstance();
		oldDate.setTimeInMillis(time);
		Date date = new Date(time);

		// Differences are taken per calendar field, not as elapsed time, so the labels for one and
		// two days back are returned only within the same month and year. Other days fall through
		// to the formatted date.
		int delYear = curDate.get(Calendar.YEAR) - oldDate.get(Calendar.YEAR);
		int delMonth = curDate.get(Calendar.MONTH) - oldDate.get(Calendar.MONTH);
		int delDay = curDate.get(Calendar.DAY_OF_MONTH) - oldDate.get(Calendar.DAY_OF_MONTH);

		if (delYear == 0 && delMonth == 0 && delDay == 1) {
			info = "昨天";
		} else if (delYear == 0 && delMonth == 0 && delDay == 2) {
			info = "前天";
		} else {
			int delHour = curDate.get(Calendar.HOUR_OF_DAY) - oldDate.get(Calendar.HOUR_OF_DAY);
			// Example: now 10:05 and old 09:50 on the same day give delHour 1, so "1小时前" is
			// returned; minutes are compared only when the hours are equal.
			if (delYear == 0 && delMonth == 0 && delDay == 0 && delHour > 0) {
				info = delHour + "小时前";
			} else {
				int delMin = curDate.get(Calendar.MINUTE) - oldDate.get(Calendar.MINUTE);
				if (delYear == 0 && delMonth == 0 && delDay == 0 && delHour == 0 && delMin > 0) {
					info = delMin + "分钟前";
				} else if (delYear == 0 && delMonth == 0 && delDay == 0 && delHour == 0 && delMin <= 0) {
					info = "刚刚";
				} else if (delYear == 0 && delMonth == 0 && delDay == 0 && delHour < 0) {
					info = "今天";
				} else {
					// A null formatter falls back to the full "yyyy-MM-dd HH:mm:ss" pattern.
					if (simpleDateFormat == null) {
						simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					}
					info = simpleDateFormat.format(date);
				}
			}
		}

		return info;
	}

	public static String getTodayDate() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		// The fields are joined with no separator or padding, and the month is the Calendar.MONTH
		// value, which counts from 0.
		String todayDate =  "" + year + month + day;

		return todayDate;
	}
}
