/*
 * Drives the search form and its share menu as a user would. The start area comes from the
 * location fix, or from a picker result, or from the last search saved in SharedDao. The end area
 * is restored from SharedDao, and the start date comes from a list that the back end loads
 * asynchronously. Search checks start, end and date in that order, then saves the areas and opens
 * the results screen. Share fetches its content and then opens a popup menu whose buttons hand
 * parameters to ShareSDK platforms. setUp clears the location fix so each test states its own fix.
 */
package com.ixradex.carpool.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ixradex.TestSupport;
import com.ixradex.carpool.R;
import com.ixradex.carpool.common.SharedDao;
import com.ixradex.model.Area;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** Jobs 5 (search form) and 9 (share the app) of JOBS.md, driven as a user drives them. */
@RunWith(RobolectricTestRunner.class)
public class CarPoolActivityTest {

    /**
     * Shared by all tests; SharedDao instances built on it see the same stored areas as the
     * activity.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.setLocationFix(null);
    }

    /**
     * These helpers are package-visible and static so other tests in the package can reuse them.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static Area area(String name, String code) {
        Area area = new Area();
        area.setName(name);
        area.setCode(code);
        return area;
    }

    /**
     * The package name is registered with the shadow package manager and the test fills in nothing
     * else.
     */
    static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /**
     * The shadow application tracks only the latest popup, which can be the date list or the share
     * menu.
     */
    private PopupWindow popup() {
        return shadowOf(app).getLatestPopupWindow();
    }

    @Test
    public void locatesStartRestoresEndPicksDateAndSearches() throws Exception {
        // A saved end area is shown in the end field on the next visit.
        new SharedDao(app).saveEndArea(area("廊坊市", "131000"));
        TestSupport.setLocationFix(TestSupport.BEIJING_FIX);
        final CarPoolActivity form = Robolectric.buildActivity(CarPoolActivity.class).setup().get();
        // The start area and the start date both arrive asynchronously, so the test waits for
        // both.
        TestSupport.waitFor(() -> text(form, R.id.etStartAdd).equals("东城区") && text(form, R.id.etStartDate).length() > 0);
        assertEquals("廊坊市", text(form, R.id.etEndAdd));

        // the popup lists the server's date range; the second of its four dates was preselected
        form.findViewById(R.id.etStartDate).performClick();
        assertTrue(popup().isShowing());
        ListView dates = (ListView) popup().getContentView().findViewById(R.id.lvList);
        assertEquals(4, dates.getAdapter().getCount());
        // The date list has four entries and the one at index 1 is filled in before the user
        // chooses.
        assertEquals(dates.getAdapter().getItem(1), text(form, R.id.etStartDate));
        String picked = (String) dates.getAdapter().getItem(2);
        // getView builds the row and clicking it selects that date and closes the popup.
        dates.getAdapter().getView(2, null, dates).performClick();
        assertEquals(picked, text(form, R.id.etStartDate));
        assertFalse(popup().isShowing());

        form.findViewById(R.id.btnSearch).performClick();
        Intent results = shadowOf(form).getNextStartedActivity();
        assertEquals(SearchCarPoolResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals(picked, results.getStringExtra("start_data"));
        assertEquals("110101", ((Area) results.getSerializableExtra("start_area")).getCode());
        assertEquals("131000", ((Area) results.getSerializableExtra("end_area")).getCode());
        // A successful search saves the start area, code and name, so the next visit can show it
        // with no fix.
        assertEquals("110101", new SharedDao(app).getStartArea().getCode());
        assertEquals("东城区", new SharedDao(app).getStartArea().getName());

        // the next visit, with no fix, shows the areas of the last search
        CarPoolActivity again = Robolectric.buildActivity(CarPoolActivity.class).setup().get();
        assertEquals("东城区", text(again, R.id.etStartAdd));
        assertEquals("廊坊市", text(again, R.id.etEndAdd));
    }

    @Test
    public void asksForStartThenEndThenDateAndTakesAreasFromThePicker() throws Exception {
        // only created: the date list's answer is not taken in until the main looper runs
        ActivityController<CarPoolActivity> controller = Robolectric.buildActivity(CarPoolActivity.class).create();
        CarPoolActivity form = controller.get();
        View search = form.findViewById(R.id.btnSearch);
        // The form checks the start first, then the end, then the date, and toasts the first one
        // that is missing.
        search.performClick();
        assertEquals("请选择出发地", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.etStartAdd).performClick();
        IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(SelectAddrActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The start picker uses request code 1000 with key_1 true, and the end picker uses 1001
        // with key_1 false.
        assertEquals(1000, pick.requestCode);
        assertTrue(pick.intent.getBooleanExtra("key_1", false));
        // receiveResult feeds back a picked area under KEY_CITY, as if the picker had finished
        // with RESULT_OK.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra(SelectAddrActivity.KEY_CITY, area("海淀区", "110108")));
        assertEquals("海淀区", text(form, R.id.etStartAdd));
        search.performClick();
        assertEquals("请选择目的地", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.etEndAdd).performClick();
        pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(1001, pick.requestCode);
        assertFalse(pick.intent.getBooleanExtra("key_1", true));
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra(SelectAddrActivity.KEY_CITY, area("三河市", "131082")));
        assertEquals("三河市", text(form, R.id.etEndAdd));
        search.performClick();
        assertEquals("请选择出发日期", ShadowToast.getTextOfLatestToast());
        // The picker intents are cleared so that the next started activity read later is the
        // results screen.
        shadowOf(form).clearNextStartedActivities();
        // The searches that failed validation saved no start area.
        assertNull(new SharedDao(app).getStartArea());

        // The rest of the lifecycle runs, and waitFor drives the looper so the date list's answer
        // fills the date.
        controller.start().resume().visible();
        TestSupport.waitFor(() -> text(form, R.id.etStartDate).length() > 0);
        search.performClick();
        Intent results = shadowOf(form).getNextStartedActivity();
        assertEquals("110108", ((Area) results.getSerializableExtra("start_area")).getCode());
        // The end area is saved in SharedDao as well.
        assertEquals("131082", new SharedDao(app).getEndArea().getCode());
    }

    @Test
    public void backTwiceWithinThreeSecondsLeaves() throws Exception {
        CarPoolActivity form = Robolectric.buildActivity(CarPoolActivity.class).setup().get();
        // The first back press only toasts.
        pressBack(form);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        Thread.sleep(3100); // the app reads the real clock
        // After more than 3 s the press counts as a first press again: a second toast and no
        // finish.
        pressBack(form);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(form.isFinishing());
        // This press comes within 3 s of the previous one, so the activity finishes.
        pressBack(form);
        assertTrue(form.isFinishing());
    }

    static void pressBack(Activity activity) {
        // Both ACTION_DOWN and ACTION_UP are sent, as a real key press delivers them.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void shareFetchesContentOneAndSharesFromTheMenu() throws Exception {
        installWeChat();
        CarPoolActivity form = Robolectric.buildActivity(CarPoolActivity.class).setup().get();
        // Each row holds the menu button id, the ShareSDK platform name and the share parameter
        // key whose value is checked.
        Object[][] buttons = {{R.id.vShareToQQ, QQ.NAME, "titleUrl"}, {R.id.vShareToMM, ShortMessage.NAME, "text"},
                {R.id.vShareToWeiChat, Wechat.NAME, "url"}, {R.id.vShareToWeiMoment, WechatMoments.NAME, "url"}};
        for (Object[] button : buttons) {
            form.findViewById(R.id.vShare).performClick();
            // The menu opens only after the share content has been fetched, so the test waits for
            // it.
            TestSupport.waitFor(() -> popup() != null && popup().isShowing());
            View menu = popup().getContentView();
            assertTrue(menu.findViewById(R.id.vCancelShare).isShown());
            Platform platform = ShareSDK.getPlatform((String) button[1]);
            Platform.ShareParams before = platform.getLastShareParams();
            menu.findViewById((Integer) button[0]).performClick();
            assertFalse(popup().isShowing());
            Platform.ShareParams sent = platform.getLastShareParams();
            // A reference comparison is used so that a new ShareParams object shows this click
            // really shared.
            assertTrue(sent != before);
            // The short-message share carries only the text, and the other three platforms carry
            // the download link.
            assertEquals(button[2].equals("text") ? "上下班拼车，一搜就有：快来试试这款拼车应用"
                    : "http://gl.service.example/ApkC/app.apk", sent.toMap().get(button[2]));
        }
        form.findViewById(R.id.vShare).performClick();
        // The cancel button closes the menu without sharing anything.
        popup().getContentView().findViewById(R.id.vCancelShare).performClick();
        assertFalse(popup().isShowing());
    }
}
