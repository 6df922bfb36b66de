/*
 * Builds a full-screen popup with a translucent dark backdrop and a date list centred inside it.
 * createSelectDatePop wraps a SelectDateListView in a FrameLayout, passes date taps to the given
 * listener and closes the popup when the backdrop is tapped. It only configures the popup; the
 * caller must still show it.
 */
package com.ixradex.carpool.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ixradex.carpool.R;

import java.util.List;

public class PopupWindowUtils {
	
	public static PopupWindow createSelectDatePop(SelectDateListView.OnDateClickListner onDateClickListner,List<String> contentData,Context context){
		final FrameLayout layoutWraper = new FrameLayout(context);
		layoutWraper.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.dark_alpha_black)));
		// The popup fills the screen so the dark backdrop covers the whole window.
		final PopupWindow selectDatePop = new PopupWindow(layoutWraper,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		
		SelectDateListView selectDateView = new SelectDateListView(context);
		selectDateView.setOnDateClickListner(onDateClickListner);
		FrameLayout.LayoutParams layoutParams = null;
		// Copies the list view's own layout params if it has any, otherwise uses full width and
		// content height.
		if (selectDateView.getLayoutParams() != null) {
			layoutParams	= new FrameLayout.LayoutParams(selectDateView.getLayoutParams());
		} else {
			layoutParams	= new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		// The same horizontal margin on both sides keeps the centred list inset from the screen
		// edges.
		layoutParams.leftMargin = layoutParams.rightMargin = context.getResources().getDimensionPixelOffset(R.dimen.margin_normal);
		layoutParams.gravity = Gravity.CENTER;
		selectDateView.setDateList(contentData);
		layoutWraper.addView(selectDateView,layoutParams);
		// A clickable backdrop turns any tap that reaches it into a dismiss.
		layoutWraper.setClickable(true);
		layoutWraper.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectDatePop.dismiss();
			}
		});
		
		
		// The popup's own background is transparent, so only the wrapper's dark colour shows.
		selectDatePop.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
		selectDatePop.setOutsideTouchable(false);
		// Focusable, so the popup receives key events such as back while it is open.
		selectDatePop.setFocusable(true);
		selectDatePop.setTouchable(true);
		selectDatePop.update();
		return selectDatePop;
	}

}
