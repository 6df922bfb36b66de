/*
 * Reports the current display size in pixels and scales layout sizes from a 480 by 800 reference
 * layout to the real screen. Every call queries the display metrics again.
 */
package com.ixradex.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenStandard {

	/**
	 * These fields only keep the last value read. The getters do not use them as a cache.
	 */
	private int width = 0;
	private int height = 0;
	private Context appContext = null;

	public ScreenStandard(Context context) {
		this.appContext = context.getApplicationContext();
	}

	/**
	 * 获取屏幕宽度
	 * @return
	 */
	public int getWidth() {
		DisplayMetrics metric = new DisplayMetrics();
		final WindowManager windowManager = (WindowManager) appContext
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels; // 屏幕宽度（像素）

		return width;
	}

	/**
	 * 获取屏幕高度
	 * @return
	 */
	public int getHeight() {
		DisplayMetrics metric = new DisplayMetrics();
		final WindowManager windowManager = (WindowManager) appContext
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(metric);
		height = metric.heightPixels; // 屏幕高度（像素）

		return height;
	}

	/**
	 * 获取原始布局相对这个屏幕的宽度比
	 * @return
	 */
	public double getDensitysWidth() {
		final double Standard_width = 480;
		// For example, a 1080-pixel-wide screen gives 1080 / 480 = 2.25.
		return getWidth() / Standard_width;
	}

	/**
	 * 获取原始布局相对这个屏幕的高度比
	 * @return
	 */
	public double getDensitysHeight() {
		final double Standard_height = 800;
		return getHeight() / Standard_height;
	}

	/**
	 * 适应该屏幕的宽度
	 * @return
	 */
	public double getRealWidth(int width) {
		// With a ratio of 2.25, getRealWidth(100) returns 225.0.
		return getDensitysWidth() * width;
	}

	/**
	 * 
	 * 适应该屏幕的高度
	 * @return
	 */
	public double getRealHeight(int height) {
		return getDensitysHeight() * height;
	}
}
