/*
 * Draws a vertical column of strings, one per equal-height slot, and turns touches on the column
 * into slot indexes for a listener. setLetters stores the array and its count, then asks for a new
 * layout and a redraw. onMeasure sizes the view from the widest string when the width is not
 * fixed. onDraw recomputes the slot height, and getIndexAt reuses it to map a touch's y to an
 * index. During a gesture the listener gets onScroll only when the index changes, and onScrollEnd
 * when the finger lifts or the gesture is cancelled.
 */
package com.ixradex.view.letter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class LetterScroller extends View {

    private Paint paint = null;
    private int sidePadding = 10;// 文字左右两侧的留白宽度
    private int defaultHeight = 480;// 绘制高度
    private String[] letters; // 字母列表
    /**
     * This is evaluated at construction while letters is still null, so it starts at 0; only
     * setLetters updates it.
     */
    private int letterLength = letters == null ? 0 : letters.length; // 需要绘制的字母数目，默认等于字母数据的长度
    /**
     * Only onDraw writes this, so mapping a touch to an index relies on the view having been drawn
     * since the size or the letters last changed.
     */
    private int itemHeight = 0; // 每个字母item的高度，根据绘制的实际高度和实际item的数目而定
    /**
     * This is reset to -1 at the end of each gesture, so the first touch of the next gesture
     * always reports, even on the same letter as before.
     */
    private int selectIndex = -1; // 当前点击的索引，选中索引（-1未选中）

    private OnLetterScrollListener mOnLetterScrollListener = null;

    public LetterScroller(Context context) {
        this(context, null);
    }

    public LetterScroller(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetterScroller(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 测量
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 解析宽度模式
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        // 解析宽度大小
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        // 解析高度模式
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        // 解析高度大小
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int width;
        int height;
        // 宽度只能精确或者最大，而不能自由
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            width = widthSpecSize;
        } else {
            // 当宽度没有精确值时，自己计算
            width = this.sidePadding * 2 + getMaxLetterWidth();
            if (widthSpecMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSpecSize);
            }
        }
        // 高度只能精确或者最大，而不能自由
        if (heightSpecMode == MeasureSpec.EXACTLY) {
            height = heightSpecSize;
        } else {
            // Without an exact height the default of 480 px is used, again capped under AT_MOST.
            height = defaultHeight;
            if (heightSpecMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSpecSize);
            }
        }
        // 必须调用其中之一，保存计算后的高度信息
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        final int action = event.getAction();
        switch (action) {
        case MotionEvent.ACTION_DOWN: {
            int select = getIndexAt(y);
            if (select != selectIndex) {
                selectIndex = select;
                notifyScroll(selectIndex);
            }
            break;
        }
        case MotionEvent.ACTION_MOVE: {
            int select = getIndexAt(y);
            if (select != selectIndex) {
                selectIndex = select;
                notifyScroll(selectIndex);
            }
            break;
        }
        case MotionEvent.ACTION_CANCEL:
            selectIndex = -1;
            if (mOnLetterScrollListener != null) {
                mOnLetterScrollListener.onScrollEnd();
            }
            break;
        case MotionEvent.ACTION_UP:
            selectIndex = -1;
            if (mOnLetterScrollListener != null) {
                mOnLetterScrollListener.onScrollEnd();
            }
            break;
        }
        // Returning true claims the gesture, so the view keeps receiving MOVE, UP and CANCEL
        // events after DOWN.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters == null || letterLength <= 0) {
            return;
        }
        // 确定每个item的高度
        itemHeight = (super.getHeight() - super.getPaddingBottom()) / letterLength;
        // 设置绘制起始位置
        float xText = super.getWidth() / 2;
        // Shifting down by the top padding plus one text height puts the first baseline below the
        // top edge, so letter i is drawn with its baseline at itemHeight * i in the shifted
        // canvas.
        canvas.translate(0, getPaddingTop() + getTextHeight());
        // 绘制每一个字符
        for (int i = 0; i < letterLength; i++) {
            // 字符位置
            canvas.drawText(letters[i], xText, itemHeight * i, paint);
        }
    }

    /**
     * 初始化
     */
    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(translateDpToPx(super.getContext(), 12));
        // 80%不透明度黑色
        paint.setColor(0xCC000000);
    }

    private int translateDpToPx(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    /**
     * 得到选中索引
     * 
     * @param y
     * @return
     */
    private int getIndexAt(float y) {
        // A negative y is clamped to 0, and the float quotient is truncated toward zero; with 20
        // px slots, y = 65 gives index 3.
        int index = (int) (((y < 0) ? 0 : y) / itemHeight);
        // Touches below the last slot map to the last index; with no letters the count is 0, so
        // this returns -1.
        return index >= letterLength ? (letterLength - 1) : index;
    }

    /**
     * 通知
     * 
     * @param index
     */
    private void notifyScroll(int index) {
        if (mOnLetterScrollListener != null) {
            mOnLetterScrollListener.onScroll(this, index);
        }
    }

    /**
     * 得到字体高度
     * 
     * @return
     */
    private int getTextHeight() {
        // Paint reports ascent as a negative value, so negating it and adding descent gives the
        // full line height.
        return (int) (-paint.ascent() + paint.descent());
    }

    /**
     * 得到字体宽度
     * 
     * @return
     */
    private int getMaxLetterWidth() {
        int maxWidth = 0;
        if (this.letters == null || letterLength == 0) {
            return maxWidth;
        }
        for (String letter : letters) {
            // The width is measured with the current paint, so a text size set later changes the
            // result on the next measure.
            int w = (int) paint.measureText(letter);
            maxWidth = maxWidth < w ? w : maxWidth;
        }
        return maxWidth;
    }

    /**
     * 设置字体颜色
     * 
     * @param color
     */
    public void setLetterTextColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /**
     * 设置字体大小
     * 
     * @param fontSize
     */
    public void setLetterTextSize(float fontSize) {
        // This only redraws; the measured width stays as it was until the next layout pass.
        paint.setTextSize(fontSize);
        invalidate();
    }

    /**
     * 设置监听
     * 
     * @param mOnLetterScrollListener
     */
    public void setOnLetterScrollListener(OnLetterScrollListener mOnLetterScrollListener) {
        this.mOnLetterScrollListener = mOnLetterScrollListener;
    }

    /**
     * Setter letters;
     * 
     * @param letters
     *            the letters to set
     */
    public void setLetters(String[] letters) {
        this.letters = letters;
        // letters must be non-null here because its length is read; requestLayout is needed so the
        // measured width follows the new widest letter.
        this.letterLength = letters.length;
        requestLayout();
        invalidate();
    }

    public String[] getLetters() {
        return letters;
    }

    /**
     * 滚动事件监听
     * 
     */
    public interface OnLetterScrollListener {

        /**
         * 滚动某一项时候回调 ，index为选中索引
         * 
         * @param view
         * @param index
         */
        void onScroll(LetterScroller view, int index);

        /**
         * 结束滚动
         */
        void onScrollEnd();
    }

}
