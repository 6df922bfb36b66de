/*
 * Sizes itself from the page count and redraws when the page changes. setPageSize asks for a new
 * layout because the width depends on the count, while setCurrentIndex only repaints. Dot size and
 * spacing are fixed in dp and turned into pixels once in the constructor.
 */
package com.ixradex.view.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page; the current page's dot is drawn in another colour.
 */
public class PageIndexView extends View {

    /**
     * ARGB: half-transparent white for the other pages, opaque white for the current one.
     */
    private static final int COLOR_NORMAL = 0x80FFFFFF;
    private static final int COLOR_CURRENT = 0xFFFFFFFF;

    private int pageSize = 0;
    private int currentIndex = 0;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;

    public PageIndexView(Context context) {
        this(context, null);
    }

    public PageIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        gap = 8 * density;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
        requestLayout();
        invalidate();
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        invalidate();
    }

    private int dotsWidth() {
        // Density 2 gives radius 6 px and gap 16 px, so 3 pages need 3 × 12 + 2 × 16 = 68 px.
        return pageSize <= 0 ? 0 : (int) Math.ceil(pageSize * 2 * radius + (pageSize - 1) * gap);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = dotsWidth() + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The dots are centred in the view.
        float x = (getWidth() - dotsWidth()) / 2f + radius;
        float y = getHeight() / 2f;
        // x starts at the first dot's centre: a 100 px wide view with 68 px of dots draws at 16 +
        // 6 = 22, then 50 and 78. An index outside 0..pageSize-1 highlights no dot.
        for (int i = 0; i < pageSize; i++) {
            paint.setColor(i == currentIndex ? COLOR_CURRENT : COLOR_NORMAL);
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + gap;
        }
    }
}
