/*
 * Styles the digit runs inside text: modifyNumStr walks the string, finds each run of digits and
 * asks every callback for a fresh span to set over that run.
 */
package com.ixradex.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

public class ViewUtils {

	/**
	 * Gives the span one run of digits gets. A new span is needed for every run.
	 */
	public interface ModifyCallBack {
		Object createSpan();
	}

	public static class RelativeSizeModifyCallBack implements ModifyCallBack {
		private final float proportion;

		public RelativeSizeModifyCallBack(float proportion) {
			this.proportion = proportion;
		}

		@Override
		public Object createSpan() {
			return new RelativeSizeSpan(proportion);
		}
	}

	public static class ColorModifyCallBack implements ModifyCallBack {
		private final int color;

		public ColorModifyCallBack(int color) {
			this.color = color;
		}

		@Override
		public Object createSpan() {
			return new ForegroundColorSpan(color);
		}
	}

	/**
	 * Text whose runs of digits each carry the span of every callback, e.g. the "14" in
	 * "发车时间14点".
	 */
	public static Spannable modifyNumStr(String str, ModifyCallBack[] callBacks) {
		SpannableString spannable = new SpannableString(str);
		int i = 0;
		while (i < str.length()) {
			if (!Character.isDigit(str.charAt(i))) {
				i++;
				continue;
			}
			int start = i;
			// This loop leaves i at the first non-digit, so the outer loop resumes there. In
			// "发车时间14点" the run covers [4, 6).
			while (i < str.length() && Character.isDigit(str.charAt(i))) {
				i++;
			}
			for (ModifyCallBack callBack : callBacks) {
				// Setting a span object that is already on the text moves it instead of adding it,
				// which is why createSpan is called for each run.
				spannable.setSpan(callBack.createSpan(), start, i,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}
}
