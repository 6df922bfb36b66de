/*
 * Formats dates with a cached SimpleDateFormat for each pattern, parses the fixed date-time
 * pattern into epoch milliseconds, and turns an elapsed number of seconds into a short
 * relative-time label.
 */
package com.ixradex.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DateUtil {
	/**
	 * One formatter per pattern string, created with Locale.CHINA. SimpleDateFormat holds mutable
	 * state, so each use below locks on the instance.
	 */
	private static Map<String, SimpleDateFormat> formatMap = new ConcurrentHashMap<String, SimpleDateFormat>();
	private static SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	public static String format(Long time) {
		return formatDate(time, "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * Parses in the default locale, not Locale.CHINA, and throws ParseException for text that does
	 * not match.
	 */
	public static long from(String dateTime) throws ParseException {
		synchronized (sdf) {
			return sdf.parse(dateTime).getTime();
		}
	}

	public static String formatDate(Date date, String format) {
		if(date == null){
			return null;
		}
		SimpleDateFormat sdf = formatMap.get(format);
		if (sdf == null) {
			sdf = new SimpleDateFormat(format, Locale.CHINA);
			formatMap.put(format, sdf);
		}
		synchronized (sdf) {
			return sdf.format(date);
		}
	}

	public static String formatDate(Long time, String format) {
		Date date = new Date(time);
		return formatDate(date, format);
	}
	
	/**
	 * timeSpan is in seconds and integer division truncates. For example, 60 or less gives one
	 * minute, 90 gives 1 minute, 3599 gives 59 minutes, 3600 gives 60 minutes, 7200 gives 2 hours
	 * and 90000 gives 1 day.
	 */
	public static CharSequence getPassedStr(long timeSpan){
		if(timeSpan <= 60){
			return "1分钟前";
		}
		if(timeSpan <= 3600){
			return timeSpan/60+"分钟前";
		}
		if(timeSpan <= 86400){
			return (timeSpan/3600) + "小时前";
		}
		return (timeSpan/86400) + "天前";
	}
}
