/*
 * Reads facts about installed packages through PackageManager, and the current display width.
 */
package com.ixradex.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class SystemUtils {

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// The app's own package is always installed, so this is not expected; it is rethrown
			// unchecked instead of being declared to callers.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * versionName of the manifest.
	 */
	public static String getVersionName(Context context) {
		return getPackageInfo(context).versionName;
	}

	/**
	 * versionCode of the manifest.
	 */
	public static int getVersionCode(Context context) {
		return getPackageInfo(context).versionCode;
	}

	/**
	 * Whether the package is installed on the device.
	 */
	public static boolean isIntalled(Context context, String packageName) {
		try {
			// Flags 0 asks only for the basic record; a failed lookup is how absence is detected.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Screen width in pixels.
	 */
	public static int screenWith(Context context) {
		// Follows the current orientation, so the value changes after a rotation.
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
