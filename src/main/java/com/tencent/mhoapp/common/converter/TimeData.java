/*
 * Static helpers that turn epoch times and "yyyy-MM-dd HH:mm:ss" text into display strings. Text
 * inputs go through parse, and any text it rejects is returned as given instead of failing. All
 * formatting uses the device's time zone and a new SimpleDateFormat on each call, so no formatter
 * is shared between threads.
 */
package com.tencent.mhoapp.common.converter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting for lists and screens. Server times come as seconds since the epoch or as
 * "yyyy-MM-dd HH:mm:ss" text.
 */
public class TimeData {

	private static final String FULL = "yyyy-MM-dd HH:mm:ss";
	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	private static String format(String pattern, long millis) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
	}

	/** null when the text is not a full date and time. */
	private static Date parse(String time) {
		if (time == null) {
			return null;
		}
		try {
			// Only the start of the text must match; parse(String) ignores any characters after
			// the seconds.
			return new SimpleDateFormat(FULL, Locale.CHINA).parse(time.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	/** Seconds since the epoch as "yyyy-MM-dd HH:mm". */
	public static String getDate(long secs) {
		// Seconds become milliseconds before formatting; the 1000L keeps the product in long
		// range.
		return format("yyyy-MM-dd HH:mm", secs * 1000L);
	}

	/** Milliseconds since the epoch as "yyyy-MM-dd". */
	public static String getSimpleDate(long millis) {
		return format("yyyy-MM-dd", millis);
	}

	/** "yyyy-MM-dd HH:mm:ss" as "yyyy-MM-dd"; other text comes back unchanged. */
	public static String getSimpleDate(String time) {
		Date d = parse(time);
		return d == null ? time : getSimpleDate(d.getTime());
	}

	/** "yyyy-MM-dd HH:mm:ss" as "yyyy年MM月dd日"; other text comes back unchanged. */
	public static String getDateChinese(String time) {
		Date d = parse(time);
		return d == null ? time : format("yyyy年MM月dd日", d.getTime());
	}

	/** Seconds since the epoch as "刚刚", "n分钟前", "n小时前", "n天前" or the date. */
	public static String friendlyTime(long secs) {
		long millis = secs * 1000L;
		// A time in the future gives a negative diff and so returns "刚刚".
		long diff = System.currentTimeMillis() - millis;
		if (diff < MINUTE) {
			return "刚刚";
		} else if (diff < HOUR) {
			// Quotients are truncated: 90 minutes is 5,400,000 ms, which is at least HOUR but
			// under DAY, so 5,400,000 / 3,600,000 gives "1小时前".
			return diff / MINUTE + "分钟前";
		} else if (diff < DAY) {
			return diff / HOUR + "小时前";
		} else if (diff < 7 * DAY) {
			return diff / DAY + "天前";
		}
		// Times seven days old or older fall back to the plain date.
		return getSimpleDate(millis);
	}

	/** friendlyTime for "yyyy-MM-dd HH:mm:ss"; other text comes back unchanged. */
	public static String friendly_time(String time) {
		Date d = parse(time);
		// Dividing by 1000 drops the milliseconds, which friendlyTime multiplies back.
		return d == null ? time : friendlyTime(d.getTime() / 1000L);
	}

	/** True when "yyyy-MM-dd HH:mm:ss" lies within the last day. */
	public static boolean isNew(String time) {
		Date d = parse(time);
		// A future time counts as new too, because its difference is negative.
		return d != null && System.currentTimeMillis() - d.getTime() < DAY;
	}
}
