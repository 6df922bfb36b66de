/*
 * Draws a 1-based index number in white onto a copy of a marker bitmap and returns the result as a
 * drawable or bitmap. One Paint is reused and its text size and color are reset on every call.
 */
package com.ixradex.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;

public class PointIndexBitmap {
	private Resources mResources;
	private Paint mPaint;
	/**
	 * Descent and full text height from the last setTextSize call, used to place the baseline.
	 */
	private float mBigFontBottom;
	private float mBigFontHeight;

	public PointIndexBitmap(Context context) {
		mResources = context.getResources();
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
	}

	public Bitmap getBitmap(Bitmap bmp, int index, int textSize) {
        return getDrawable(bmp, index, textSize).getBitmap();
	}

	public BitmapDrawable getDrawable(Bitmap bmp, int index, int textSize) {
		setTextSize(textSize);
		String text = String.valueOf(index + 1);
		// The copy is mutable ARGB_8888, so the caller's bitmap is never drawn on.
		Bitmap newBitmap = bmp.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(newBitmap);
		// Integer arithmetic centers the text horizontally: a width of 41 with text 10 wide gives
		// x = 15.
		float x = (newBitmap.getWidth() - getTextWidth(mPaint, text)) / 2;
		// The baseline works out to -ascent + 2 + height/5. For example, with ascent -11, descent
		// 3 and a bitmap height of 50: 14 - 3 + 2 + 10 = 23.
		float y = mBigFontHeight - mBigFontBottom + 2 + newBitmap.getHeight()
				/ 5;
		setTextColor(Color.WHITE);
		canvas.drawText(text, x, y, mPaint);
		return new BitmapDrawable(mResources,newBitmap);
	}

	private void setTextSize(int size) {
		mPaint.setTextSize(size);
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		mBigFontBottom = fm.descent;
		mBigFontHeight = fm.descent - fm.ascent;
	}

	private void setTextColor(int color) {
		mPaint.setColor(color);
	}

	private int getTextWidth(Paint pt, String str) {
		return (int) pt.measureText(str);
	}
}
