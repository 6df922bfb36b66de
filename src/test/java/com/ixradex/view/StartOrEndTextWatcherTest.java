/*
 * Attaches a StartTextWatcher to the start field and an EndTextWatcher to the end field, each
 * given both fields, and checks what every setText leaves. Seconds are cut to HH:mm, an end of
 * 00:00 becomes 23:59, a full time on the wrong side is emptied with a toast, and partial input
 * stays.
 */
package com.ixradex.view;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 21: an opening-hours HH:mm pair kept in order; an end of "00:00" means "23:59". */
@RunWith(RobolectricTestRunner.class)
public class StartOrEndTextWatcherTest {

    @Test
    public void keepsStartBeforeEndCutsToMinutesAndTurnsMidnightEndInto2359() {
        EditText start = new EditText(RuntimeEnvironment.getApplication());
        EditText end = new EditText(RuntimeEnvironment.getApplication());
        start.addTextChangedListener(new StartOrEndTextWatcher.StartTextWatcher(start, end));
        end.addTextChangedListener(new StartOrEndTextWatcher.EndTextWatcher(start, end));

        start.setText("08:30:00"); // alone: cut to HH:mm
        assertEquals("08:30", start.getText().toString());
        end.setText("18:00:00");
        assertEquals("18:00", end.getText().toString());
        end.setText("00:00");
        assertEquals("23:59", end.getText().toString());

        // 08:00 is before the 08:30 start, so the end is emptied and the end-time toast shows.
        end.setText("08:00"); // not after the start
        assertEquals("", end.getText().toString());
        assertEquals("请选择正确的营业结束时间……", ShadowToast.getTextOfLatestToast());
        end.setText("12:00");
        // Equal times also count as out of order: the start is emptied and the end keeps 12:00.
        start.setText("12:00"); // not before the end
        assertEquals("", start.getText().toString());
        assertEquals("请选择正确的营业开始时间……", ShadowToast.getTextOfLatestToast());
        start.setText("09:15:30");
        assertEquals("09:15", start.getText().toString());
        assertEquals("12:00", end.getText().toString());

        // Too short to compare with the 12:00 end, so it is kept as typed.
        start.setText("1"); // still being typed: not compared
        assertEquals("1", start.getText().toString());
        start.setText("09:15");
        end.setText("2");
        assertEquals("2", end.getText().toString());

        start.setText("");
        end.setText("00:00:00"); // no start yet: still the end of the day
        assertEquals("23:59", end.getText().toString());
    }
}
