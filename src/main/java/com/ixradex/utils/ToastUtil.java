/*
 * Shows brief messages; each call makes a new toast, so rapid calls queue up one after another.
 */
package com.ixradex.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	/**
	 * Shows a short toast. Must be called on the main thread.
	 */
	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
