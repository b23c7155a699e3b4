/*
 * Formats dates to text and parses text to epoch milliseconds with a single static formatter,
 * whose pattern each call replaces before using it.
 */
package com.zenvetro.vaasmobi.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
	private static SimpleDateFormat format = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss", Locale.CHINA);

	public static String getTime(String pattern, Date currentDate) {
		format.applyPattern(pattern);
		return format.format(currentDate);
	}
	
	public static long getTimeMillis(String pattern, String dateString) {
		format.applyPattern(pattern);
		long time = 0;
		try {
			// A string that fails to parse returns 0, which callers must treat as failure.
			time = format.parse(dateString).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}

}
