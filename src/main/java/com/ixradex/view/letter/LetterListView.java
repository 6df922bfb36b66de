/*
 * Inflates a list, a letter bar and an overlay letter into this frame. A touch on the bar reports
 * a letter position to the listener set in the constructor. That listener shows the letter in
 * txSelectIndex and scans the adapter for the first Indexable item with the same index. The
 * overlay hides when the touch ends. onMeasure pushes the public letters array into the bar, and
 * the remaining methods forward to the inner ListView.
 */
package com.ixradex.view.letter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.model.Indexable;

/**
 * A list with a letter bar beside it: touching a letter shows it large and moves the list to the
 * first row whose item (an Indexable) has that index.
 */
public class LetterListView extends FrameLayout {

    /** "#" (e.g. the GPS row) then A-Z: the default. */
    private static final String[] DEFAULT_LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /** Initial letters only, A-Z. */
    public static final String[] INITIAL_LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    /** The letters of the bar; callers may replace it after construction (read at measure time). */
    public String[] letters = DEFAULT_LETTERS;

    private ListView listView;
    private LetterScroller letterScroller;
    private TextView txSelectIndex;

    public LetterListView(Context context) {
        this(context, null);
    }

    public LetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true makes the layout's views children of this frame. The layout must hold
        // the three ids below with these types, or the casts and calls fail.
        LayoutInflater.from(context).inflate(R.layout.ex_view_letter_list, this, true);
        listView = (ListView) findViewById(R.id.viewVLetterList);
        letterScroller = (LetterScroller) findViewById(R.id.viewVLetterScroller);
        txSelectIndex = (TextView) findViewById(R.id.txSelectIndex);
        txSelectIndex.setVisibility(GONE);
        letterScroller.setOnLetterScrollListener(new LetterScroller.OnLetterScrollListener() {
            @Override
            public void onScroll(LetterScroller view, int index) {
                String[] shown = view.getLetters();
                // A position outside the shown letters is ignored, so the overlay keeps its last
                // letter.
                if (index < 0 || index >= shown.length) {
                    return;
                }
                txSelectIndex.setText(shown[index]);
                txSelectIndex.setVisibility(VISIBLE);
                int position = getPositionForIndex(shown[index]);
                // -1 leaves the list where it is while the overlay still shows the letter, for
                // example touching "Q" when no item has index Q.
                if (position >= 0) {
                    listView.setSelection(position);
                }
            }

            @Override
            public void onScrollEnd() {
                txSelectIndex.setVisibility(GONE);
            }
        });
    }

    /**
     * The first list position whose item has the given index, or -1.
     */
    private int getPositionForIndex(String index) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return -1;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Items that are not Indexable are skipped. Matching ignores case, so an item indexed
            // "a" answers "A", and a null index never matches. The scan is linear on every touch.
            if (item instanceof Indexable && index.equalsIgnoreCase(((Indexable) item).getIndex())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The arrays are compared by reference, so assigning a new array takes effect at the next
        // measure, but editing the current array in place is not seen. A change made after layout
        // also needs a requestLayout before this runs.
        if (letterScroller.getLetters() != letters) {
            letterScroller.setLetters(letters);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setDivider(Drawable divider) {
        listView.setDivider(divider);
    }

    public void setDividerHeight(int height) {
        listView.setDividerHeight(height);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        listView.setOnScrollListener(l);
    }

    /**
     * Touches on the rows go to the list, so its listener is the one that sees them.
     */
    @Override
    public void setOnTouchListener(OnTouchListener l) {
        listView.setOnTouchListener(l);
    }
}
