/*
 * Wraps View.postOnAnimation, which exists only from API 16, so callers must check the SDK level
 * before using it.
 */
package com.ixradex.picture;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {
	public static void postOnAnimation(View view,Runnable action){
		view.postOnAnimation(action);
	}
}
