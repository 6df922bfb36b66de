/*
 * Formats a distance in metres for display.
 */
package com.ixradex.utils;

import java.util.Locale;

public class MathsUtils {

	/**
	 * Metres below 1 km ("850m"), else kilometres with one decimal ("1.2km").
	 */
	public static String convertDistanceToStr(int metres) {
		if (metres < 1000) {
			return metres + "m";
		}
		// Locale.US keeps a point as the separator; 1249 prints "1.2km".
		return String.format(Locale.US, "%.1fkm", metres / 1000f);
	}
}
