/*
 * Shows three full-screen guide images in a pager and, on the last page only, treats an upward
 * fling as the way into the main screen. The anonymous PagerAdapter builds one ImageView per page.
 * The pager's touch listener passes events to the gesture detector only when the last item is
 * showing, so swipes on earlier pages are handled by the pager alone. An upward fling clears the
 * first-launch flag in SharedDao, launches CarPoolActivity and finishes this activity.
 */
package com.ixradex.carpool.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixradex.carpool.R;
import com.ixradex.carpool.common.SharedDao;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

public class AppGuideActivity extends AbsBaseActivity {
	private ViewPager pagerGuide = null;
	private PagerAdapter pagerAdapter = null;
	private int[] guideImageIds = {
			R.drawable.guide_img_1,
			R.drawable.guide_img_2,
			R.drawable.guide_img_3,
	};
	public static  void launch(Activity activity) {
		activity.startActivity(new Intent(activity, AppGuideActivity.class));
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actvity_app_guide);
		pagerGuide = (ViewPager) findViewById(R.id.pagerGuide);
		pagerAdapter = new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View view, Object obj) {
				// instantiateItem returns the ImageView itself, so the page object and its view
				// are the same instance.
				return view == obj;
			}
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView imageView = new ImageView(AppGuideActivity.this);
				// position stays within the array bounds because getCount returns the array
				// length.
				imageView.setImageResource(guideImageIds[position]);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT
						);
				container.addView(imageView, param);
				return imageView;
			}
			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View)object);
			}
			@Override
			public int getCount() {
				return guideImageIds.length;
			}
		};
		//实例化手势
		final GestureDetectorCompat gestureDetectorCompat = new GestureDetectorCompat(this,new GestureDetector.OnGestureListener() {
			@Override public boolean onDown(MotionEvent e) { return false; }
			@Override public void onShowPress(MotionEvent e) {}
			@Override public boolean onSingleTapUp(MotionEvent e) {return false;}
			@Override public boolean onScroll(MotionEvent e1, MotionEvent e2,float distanceX, float distanceY) {
				return false;
			}

			@Override
			public void onLongPress(MotionEvent e) {
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {
				boolean ret = false;
				// The fling must point up (negative Y velocity) and be mostly vertical. For
				// example, velocityY -1200 with velocityX 300 qualifies, while velocityY -200 with
				// velocityX 800 is treated as a horizontal page swipe and ignored.
				if(velocityY < 0 && Math.abs(velocityY) > Math.abs(velocityX)) {//向上就跳转主页
					SharedDao sharedDao = new SharedDao(AppGuideActivity.this);
					sharedDao.setFirstLaunchApp(false);
					// Detaches the listener so later touches do not reach the detector while the
					// activity finishes.
					pagerGuide.setOnTouchListener(null);
					CarPoolActivity.launch(AppGuideActivity.this);
					AppGuideActivity.this.finish();
					ret = true;
				}
				return ret;
			}

		});
		gestureDetectorCompat.setIsLongpressEnabled(false);//禁止长摁事件
		//处理手势事件
		pagerGuide.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean ret = false;
				// Checked on every event because the current page changes as the user swipes.
				boolean isAtLast = pagerGuide.getCurrentItem() == pagerAdapter.getCount() - 1;
				//如果不在最后一个页面时ViewPager事件拦截，下面的事件将不会被处理即ret = false
				if(isAtLast) {
					// Returns true only when onFling consumes the gesture; otherwise the event
					// still reaches the pager's own scrolling.
					ret = gestureDetectorCompat.onTouchEvent(event);
				}
				return ret;
			}
		});
		pagerGuide.setAdapter(pagerAdapter);
	}

}
