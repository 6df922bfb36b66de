/*
 * Walks the app the way a user would, printing each screen to stdout instead of asserting
 * anything. Starting from LogoActivity, each pass builds the activity named by the intent that the
 * previous screen started. It flings off the guide's last page, idles until something happens,
 * prints the visible texts, logs and clears any toast, and answers a question dialog. The loop
 * ends when a screen starts nothing or after four screens. The toast and dialog shadows are reset
 * between passes so that a later screen does not report an earlier screen's output.
 */
package com.ixradex.carpool;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixradex.TestSupport;
import com.ixradex.carpool.activity.AppGuideActivity;
import com.ixradex.carpool.activity.CarPoolActivity;
import com.ixradex.carpool.activity.LogoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start command (not part of the test suite): starts the back-end stand-in, gives
 * the location stand-in a fix in Beijing, launches the manifest's launcher activity and prints
 * what each screen it reaches shows. On a dialog it takes the first button, on the guide it
 * flings up on the last page, as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        TestSupport.startServer();
        TestSupport.setLocationFix(TestSupport.BEIJING_FIX);
        Intent next = new Intent(RuntimeEnvironment.getApplication(), LogoActivity.class);
        // Four screens at most, and the loop stops early when a screen starts no other activity.
        for (int screen = 0; next != null && screen < 4; screen++) {
            // The activity class is looked up from the component name of the captured intent, and
            // that same intent is passed in so the screen gets its extras.
            final Activity activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            System.out.println("=== " + activity.getClass().getSimpleName());
            if (activity instanceof AppGuideActivity) {
                print(activity.getWindow().getDecorView());
                ViewPager pager = (ViewPager) activity.findViewById(R.id.pagerGuide);
                // The guide only leaves from its last page (see AppGuideActivityTest), so the
                // pager jumps there without animation before the fling.
                pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
                System.out.println("> fling up on the last guide page");
                flingUp(pager);
            }
            // Up to 10 s for the version check, location or date list to answer.
            idle(activity, 10000);
            print(activity.getWindow().getDecorView());
            if (ShadowToast.getLatestToast() != null) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            // Clearing the toast here means the check on the next screen sees only that screen's
            // own toast.
            ShadowToast.reset();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (asks(dialog)) {
                System.out.println("--- dialog");
                print(dialog.getWindow().getDecorView());
                // The dialog is answered through btnDialogMsgCancel, which on the splash's upgrade
                // prompt is "以后再说", so the walk carries on without upgrading.
                TextView button = (TextView) dialog.findViewById(R.id.btnDialogMsgCancel);
                System.out.println("> tap \"" + button.getText() + "\"");
                button.performClick();
                // Without this reset, the answered dialog would still be the latest one and the
                // next screen's idle would return at once.
                ShadowDialog.reset();
                idle(activity, 1000);
            }
            next = shadowOf(activity).getNextStartedActivity();
        }
    }

    /** A showing dialog that asks the user something (not a screen's own progress dialog). */
    private static boolean asks(Dialog dialog) {
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.btnDialogMsgCancel) != null;
    }

    /**
     * Runs the main looper until the screen opens another or asks something in a dialog, or, on
     * the search form, its progress dialog is gone and the start area and date have arrived; at most ms.
     */
    private static void idle(Activity activity, long ms) throws InterruptedException {
        // Polls every 20 ms until the deadline; the looper is idled before each test of the exit
        // condition.
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // && binds tighter than ||, so the CarPoolActivity clause is a single alternative: it
            // needs no dialog showing and both the start area and the start date filled.
            if (shadowOf(activity).peekNextStartedActivity() != null || asks(dialog)
                    || activity instanceof CarPoolActivity && (dialog == null || !dialog.isShowing())
                    && filled(activity, R.id.etStartAdd) && filled(activity, R.id.etStartDate)) {
                return;
            }
        }
    }

    private static boolean filled(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().length() > 0;
    }

    private static void flingUp(View view) {
        long t = SystemClock.uptimeMillis();
        // The pointer moves from y 500 to y 100 over 20 ms, a 400 px upward swipe fast enough to
        // count as a fling.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 500, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    private static void print(View view) {
        // A hidden view is skipped together with its whole subtree.
        if (!view.isShown()) {
            return;
        }
        // The tree is printed depth first, one line per TextView (buttons included) that has
        // non-empty text.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
