/*
 * Debug logging under one fixed tag, with the calling site added automatically.
 */
package com.ixradex.utils;

import android.util.Log;

public class LogUtils {
	private static final String TAG = "exiu";

	/**
	 * Logs the value with the class and method that called this, e.g. "CityUtil.parseJson: x".
	 */
	public static void logMethod(Object value) {
		// Index 0 is logMethod itself, so index 1 is its direct caller. Calling this through
		// another helper would name that helper instead.
		StackTraceElement caller = new Throwable().getStackTrace()[1];
		String className = caller.getClassName();
		Log.d(TAG, className.substring(className.lastIndexOf('.') + 1) + "."
				+ caller.getMethodName() + ": " + value);
	}
}
