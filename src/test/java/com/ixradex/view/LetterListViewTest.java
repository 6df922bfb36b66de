/*
 * Builds a LetterListView with 78 rows, three for each letter A to Z, draws the LetterScroller
 * once so it spreads its letters over its height, and then touches letters on it. A touch shows
 * the chosen letter in the indicator and scrolls the list so that letter's first row is on top.
 * Lifting the finger hides the indicator.
 */
package com.ixradex.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.model.CarBrand;
import com.ixradex.view.letter.LetterListAdapter;
import com.ixradex.view.letter.LetterListView;
import com.ixradex.view.letter.LetterScroller;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 23: touching a letter of the LetterScroller jumps the LetterListView to that letter's first row. */
@RunWith(RobolectricTestRunner.class)
public class LetterListViewTest {

    /** Touches the bar's row of the given letter of its 27 ("#", A-Z). */
    private static void touch(View view, int action, int row) {
        long now = SystemClock.uptimeMillis();
        // y is the centre of one of 27 equal bands over the height less the bottom padding. "#" is
        // row 0 and A is row 1, so row 8 is H.
        float y = (row + 0.5f) * (view.getHeight() - view.getPaddingBottom()) / 27;
        MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() / 2f, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        // Runs posted work so the list has scrolled before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void touchingALetterJumpsTheList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LetterListView view = new LetterListView(activity);
        List<CarBrand> items = new ArrayList<>();
        // 'A' + i/3 gives A for rows 0–2, B for 3–5 and so on up to Z for 75–77, so the letter
        // with index k (A = 0) starts at row 3k.
        for (int i = 0; i < 78; i++) items.add(new CarBrand(i, "row" + i, "" + (char) ('A' + i / 3)));
        LetterListAdapter<CarBrand> adapter = new LetterListAdapter<CarBrand>() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = new TextView(parent.getContext());
                row.setText(getItem(position).getName());
                // Rows get a fixed height so that scrolling by position gives predictable results.
                row.setHeight(60);
                return row;
            }
        };
        adapter.setList(items);
        view.setAdapter(adapter);
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        LetterScroller scroller = (LetterScroller) view.findViewById(R.id.viewVLetterScroller);
        // The scroller has been laid out by the idle above. Without that its width and height
        // would be 0, and createBitmap would throw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(scroller.getWidth(), scroller.getHeight(), Bitmap.Config.ARGB_8888));
        scroller.draw(canvas); // a frame: the bar spreads its letters over its height
        ListView list = (ListView) view.findViewById(R.id.viewVLetterList);
        TextView shown = (TextView) view.findViewById(R.id.txSelectIndex);

        touch(scroller, MotionEvent.ACTION_DOWN, 8);
        assertEquals("H", shown.getText().toString());
        assertEquals(View.VISIBLE, shown.getVisibility());
        // Row 8 is H, letter index 7, so the list starts at row 3 × 7 = 21.
        assertEquals(21, list.getFirstVisiblePosition());
        touch(scroller, MotionEvent.ACTION_MOVE, 12);
        // Moving to row 12 selects L, letter index 11, so the list starts at row 33.
        assertEquals(33, list.getFirstVisiblePosition());
        touch(scroller, MotionEvent.ACTION_UP, 12);
        // Lifting the finger hides the letter indicator.
        assertEquals(View.GONE, shown.getVisibility());
    }
}
