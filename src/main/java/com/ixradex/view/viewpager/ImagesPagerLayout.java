/*
 * Shows a list of image items in a pager with a page indicator, moves to the next page every five
 * seconds, and reports taps on a page to a listener. A Handler posts a delayed message that moves
 * to curIndex + 1 and then reschedules itself. Attaching to a window starts this cycle and
 * detaching stops it, while a touch pauses it from finger down until finger up or cancel.
 * setPagerItemList swaps the data, rebinds the adapter and resets the indicator, and
 * onPageSelected keeps curIndex and the indicator in step with the pager.
 */
package com.ixradex.view.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixradex.R;
import com.ixradex.utils.CollectionUtils;
import com.ixradex.utils.StringUtils;
import com.ixradex.utils.volley.toolbox.ImageLoader;

import java.util.List;

/**
 * 图片翻页
 * 
 */
public class ImagesPagerLayout<T extends PagerItem> extends FrameLayout implements ViewPager.OnPageChangeListener ,View.OnClickListener{

    private LoopViewPager viewPager;
    private ImagePagerAdapter imagePagerAdapter;
    private List<T> pagerItemList;

    private PageIndexView pointLayout;

    public ImagesPagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Each page view stores its item under this key, and onClick reads the item back with the same
     * key.
     */
    private static final int TAG_ID =  269488144;

    private final int DELAY = 5000;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The page only moves when there is more than one item, but the message is posted
            // again in every case, so the cycle continues while the view is attached.
            if (CollectionUtils.isNotEmpty(pagerItemList)&&pagerItemList.size()>1) {
                viewPager.setCurrentItem(curIndex + 1, true);
            }
            handler.sendEmptyMessageDelayed(1, DELAY);
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        // 手指落下时停止轮播
        if (action == MotionEvent.ACTION_DOWN) {
            // Removing the pending message pauses the automatic paging while the finger is down;
            // it resumes a full delay after release.
            handler.removeMessages(1);
        }
        // 手指离开时继续轮播
        else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            handler.sendEmptyMessageDelayed(1, DELAY);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clearing first keeps a re-attach from leaving two pending messages, which would double
        // the paging rate.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeMessages(1);
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_viewpagger_layout, this, true);
        viewPager = (LoopViewPager) findViewById(R.id.viewPager);
        pointLayout = (PageIndexView) findViewById(R.id.pointLayout);
        imagePagerAdapter = new ImagePagerAdapter(getContext());
        viewPager.setOnPageChangeListener(this);
        viewPager.setAdapter(imagePagerAdapter);
        resetSize(0.39f);
    }

    /**
     * 重新设置大小
     * 
     * @param rate 高宽比
     */
    public void resetSize(float rate) {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        LayoutParams layoutParams = generateDefaultLayoutParams();
        layoutParams.width = dm.widthPixels;
        // For example, on a 1080 px wide screen with the default rate of 0.39, the pager is 1080
        // px wide and 421 px high after truncation.
        layoutParams.height = (int) (layoutParams.width * rate);
        viewPager.setLayoutParams(layoutParams);
    }

    private void initPointLayout() {
        if(CollectionUtils.isNotEmpty(pagerItemList)){
            pointLayout.setPageSize(pagerItemList.size());
        }
        // With one item or none the indicator is hidden, because there is nothing to switch
        // between.
        pointLayout.setVisibility((pagerItemList!=null && pagerItemList.size()>1 )? View.VISIBLE : View.GONE);
    }

    public List<T> getPagerItemList() {
        return pagerItemList;
    }

    public void setPagerItemList(List<T> pagerItemList) {
        this.pagerItemList = pagerItemList;
        // Setting the adapter again before the change notice rebinds the pager to the new list.
        viewPager.setAdapter(imagePagerAdapter);
        imagePagerAdapter.notifyDataSetChanged();
        initPointLayout();
        // The indicator and curIndex restart at the first page for each new list.
        updatePointLayout(0);
    }
    
    private void updatePointLayout(int index){
        pointLayout.setCurrentIndex(index);
        // curIndex is the base that the paging message adds one to.
        curIndex = index;
    }

    private int curIndex = 0;
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        updatePointLayout(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private class ImagePagerAdapter extends PagerAdapter {

        ImageLoader imageLoader = null;

        public ImagePagerAdapter(Context context) {
            imageLoader = ImageLoader.getSingleDefautLoader(getContext());
        }

        @Override
        public int getCount() {
            return pagerItemList != null ? pagerItemList.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.view_item_image_pager, null);
            NetworkImageView imageView = (NetworkImageView) view.findViewById(R.id.netWorkImageView);
            container.addView(view);
            final PagerItem item = pagerItemList.get(position);
            // An image URL takes precedence over a resource id; when neither is usable, the view
            // is given an empty URL instead.
            if (StringUtils.isNotBlank(item.getImageUrl())) {
                imageView.setImageUrl(item.getImageUrl(), imageLoader);
            } else if (item.getResId() > 0) {
                imageView.setImageResource(item.getResId());
            } else {
                imageView.setImageUrl("", imageLoader);
            }
            view.setTag(TAG_ID, item);
            // All pages share the outer layout as their click listener, and it tells them apart by
            // the item stored in each view's tag.
            view.setOnClickListener(ImagesPagerLayout.this);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }
    }

    @Override
    public void onClick(View v) {
        if (onAdClickLisnter != null) {
            onAdClickLisnter.onClickAd((PagerItem)v.getTag(TAG_ID));
        }
    }

    public interface OnAdClickLisnter {
        public void onClickAd(PagerItem pagerItem);
    }
    
    private OnAdClickLisnter onAdClickLisnter = null;
    
    public void setOnAdClickLisnter(OnAdClickLisnter onAdClickLisnter) {
        this.onAdClickLisnter = onAdClickLisnter;
    }

}
