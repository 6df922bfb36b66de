/*
 * Drives the carpool search-result screen under Robolectric against the test back end that
 * TestSupport starts. open launches the screen with a date and two area extras, then finds the
 * carpool layer among the map's overlays. The fields controller, activity, map and overlay are set
 * by open and read by tapMarker and the tests, so open must run before either, and tearDown
 * destroys the controller open built. Searches finish asynchronously, so each test polls with
 * TestSupport.waitFor before it taps markers, turns hour pages or presses call and share. Share
 * checks compare the Moments platform's last share parameters from before and after an action.
 */
package com.ixradex.carpool.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.ixradex.TestSupport;
import com.ixradex.carpool.DownloadApkService;
import com.ixradex.carpool.R;
import com.ixradex.carpool.common.ShareClient;
import com.ixradex.carpool.common.SharedDao;
import com.ixradex.carpool.view.CarPoolListOverlay;
import com.ixradex.stub.BackEndServer;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 7 (results), 8 (carpool detail and call) and 10 (share to Moments) of JOBS.md. */
@RunWith(RobolectricTestRunner.class)
public class SearchCarPoolResultActivityTest {

    /**
     * The Robolectric application; the broadcast, started services and the latest popup window are
     * sent through or read from it and its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /** Tomorrow has hours all day (two carpools Beijing to Langfang at 7, one at 8); the fourth day has none. */
    private final String tomorrow = LocalDate.now().plusDays(1).toString();
    /**
     * Kept so tearDown destroys the same activity instance that open started.
     */
    private ActivityController<SearchCarPoolResultActivity> controller;
    private SearchCarPoolResultActivity activity;
    private MapView map;
    /**
     * The last CarPoolListOverlay that open finds among the map's layers; it stays null if the map
     * holds none, and tapMarker would then fail.
     */
    private CarPoolListOverlay overlay;

    /**
     * Runs before every test, so a test that wants the screen to wait for a fix must clear it
     * before calling open.
     */
    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.setLocationFix(TestSupport.BEIJING_FIX);
    }

    /** The screen's publish receiver stays registered with the application until it is destroyed. */
    @After
    public void tearDown() {
        controller.destroy();
    }

    /**
     * The date goes in as the start_data extra, and area objects for the two codes go in as
     * start_area and end_area, so every search in these tests runs over the same route.
     */
    private void open(String date) {
        Intent intent = new Intent(app, SearchCarPoolResultActivity.class).putExtra("start_data", date)
                .putExtra("start_area", CarPoolActivityTest.area(null, "110100"))
                .putExtra("end_area", CarPoolActivityTest.area(null, "131000"));
        // setup() drives the activity through create, start and resume, so its location and search
        // work has already begun when open returns.
        controller = Robolectric.buildActivity(SearchCarPoolResultActivity.class, intent).setup();
        activity = controller.get();
        map = (MapView) activity.findViewById(R.id.mapView);
        // Every layer is checked and the last CarPoolListOverlay found wins; any other overlay
        // type is skipped.
        for (Overlay layer : map.getOverlays()) {
            if (layer instanceof CarPoolListOverlay) {
                overlay = (CarPoolListOverlay) layer;
            }
        }
    }

    private void tapMarker(int index) {
        // The tap goes through the map at the item's own geo point, so the overlay's hit test
        // selects that item the way a user's tap would.
        map.performTap(overlay.getItem(index).getPoint());
    }

    /**
     * Only the pages the ViewPager has built as children are read, not every adapter page, so the
     * contains checks see the current hour and its neighbours.
     */
    private static List<String> pages(ViewPager pager) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            texts.add(((TextView) pager.getChildAt(i).findViewById(R.id.txStartTime)).getText().toString());
        }
        return texts;
    }

    /** Runs until Moments is given new share parameters; returns their title. */
    private static String nextMomentsShare(Platform.ShareParams before) throws Exception {
        final Platform moments = ShareSDK.getPlatform(WechatMoments.NAME);
        // The check is on reference identity, so any newly made params object ends the wait even
        // when its content matches the old one; before may be null when nothing has been shared
        // yet.
        TestSupport.waitFor(() -> moments.getLastShareParams() != before);
        return (String) moments.getLastShareParams().toMap().get("title");
    }

    @Test
    public void locatesSearchesShowsMarkersAndHoursAndSearchesAgain() throws Exception {
        // With no fix, open leaves the screen waiting on its locating progress dialog.
        TestSupport.setLocationFix(null);
        open(tomorrow);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals("正在确定您的位置...", shadowOf((ProgressDialog) progress).getMessage().toString());

        // the fix comes with the location client's next scan
        TestSupport.setLocationFix(TestSupport.BEIJING_FIX);
        // Advancing the main looper by two seconds lets the location client's next scan deliver
        // the Beijing fix that was just set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Tomorrow at 7 has two carpools, so two markers mean the first search has finished.
        TestSupport.waitFor(() -> overlay.size() == 2);
        assertEquals("北京市-廊坊市 " + tomorrow, CarPoolActivityTest.text(activity, R.id.txCarPoolTitle));
        // Each marker has its own drawable rather than one shared image.
        assertNotSame(overlay.getItem(0).getMarker(), overlay.getItem(1).getMarker());
        final ViewPager hours = (ViewPager) activity.findViewById(R.id.vpCarPoolDate);
        // The hour pager offers 9 hours for tomorrow.
        assertEquals(9, hours.getAdapter().getCount());
        assertTrue(pages(hours).toString(), pages(hours).contains("发车时间7点"));

        // another hour searches again: one carpool (西单) at 8
        hours.setCurrentItem(1);
        TestSupport.waitFor(() -> overlay.size() == 1);
        // The one carpool at 8 is told apart by its marker's latitude in millionths of a degree.
        assertEquals(39913000, overlay.getItem(0).getPoint().getLatitudeE6());
        assertTrue(pages(hours).toString(), pages(hours).contains("发车时间9点"));

        // a carpool published in the owner app searches again, which clears the tapped marker
        tapMarker(0);
        assertTrue(overlay.getFocusedItem() != null);
        app.sendBroadcast(new Intent("com.ixradex.carowner.CARPOOL_PUBLISH_SUCCESS"));
        // Both conditions are needed: the overlay holds one item before and after the re-search,
        // so only the lost focus shows that it ran.
        TestSupport.waitFor(() -> overlay.getFocusedItem() == null && overlay.size() == 1);

        // none at 12: the tip offers publishing; without the owner app, confirming downloads it
        hours.setCurrentItem(3);
        final View tip = activity.findViewById(R.id.vNoResultTip);
        TestSupport.waitFor(() -> tip.getVisibility() == View.VISIBLE);
        assertEquals(0, overlay.size());
        tip.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("您将下载“爱车锦衣卫”，完成发布拼车信息",
                ((TextView) confirm.findViewById(R.id.tvDialogMsgContent)).getText().toString());
        confirm.findViewById(R.id.btnDialogMsgConfirm).performClick();
        // getNextStartedService removes the service intent it returns, so it checks exactly the
        // download that the confirm button started.
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownloadApkService.class.getName(), download.getComponent().getClassName());
        assertEquals("http://downloads.example/apk/carowner.apk", download.getStringExtra("downloadUrl"));
    }

    @Test
    public void aDayWithNoHoursLeftCloses() throws Exception {
        // Three days ahead has no hours at all, so the screen closes by itself after showing a
        // toast.
        open(LocalDate.now().plusDays(3).toString());
        TestSupport.waitFor(activity::isFinishing);
        assertEquals("今天没有有效时刻了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void markerShowsTheCarpoolAndCallSharesOnceThenDials() throws Exception {
        open(tomorrow);
        TestSupport.waitFor(() -> overlay.size() == 2);
        // One row per marker, with columns in the same order as ids; null means that view must be
        // GONE, as with the second carpool's missing remark.
        String[][] shown = {
                {"大众 帕萨特", "2.5km", "北京站东街", "准时出发，可带行李", "30.0元/人", "1小时前发布", "5年", "3个"},
                {"丰田 卡罗拉", "5.2km", "国贸桥东", null, "面议", "1天前发布", "8年", "2个"}};
        int[] ids = {R.id.txCarName, R.id.txDistance, R.id.txAddr, R.id.txRemark, R.id.txAmount, R.id.txPublishTime,
                R.id.txDriverYear, R.id.txSeats};
        Drawable numberOne = overlay.getItem(0).getMarker();
        for (int marker = 0; marker < 2; marker++) {
            tapMarker(marker);
            for (int i = 0; i < ids.length; i++) {
                // The detail views are looked up through the MapView, because the carpool's
                // details show there after a marker tap.
                TextView view = (TextView) map.findViewById(ids[i]);
                if (shown[marker][i] == null) {
                    assertEquals(View.GONE, view.getVisibility());
                } else {
                    assertEquals(shown[marker][i], view.getText().toString());
                }
            }
        }
        // tapping another marker gives the first one its number back
        assertSame(numberOne, overlay.getItem(0).getMarker());

        // no WeChat: the call is recorded with the back end and the dialer opens
        map.findViewById(R.id.vCall).performClick();
        assertEquals("您没有安装微信或微信版本不支持此操作 >_<", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity removes the intent it returns, so the later null check sees only
        // activities started after this one.
        assertEquals("tel:13800000002", shadowOf(activity).getNextStartedActivity().getData().toString());
        // The call is reported to the back end asynchronously, so its event log is polled.
        TestSupport.waitFor(() -> BackEndServer.events().toString().contains("拨打13800000002拼车电话"));

        // WeChat and the reminder on: the carpool goes to Moments first, then the dialer opens
        CarPoolActivityTest.installWeChat();
        // The second marker was tapped last, so the first carpool is tapped again so that its
        // number is the one called.
        tapMarker(0);
        Platform.ShareParams before = ShareSDK.getPlatform(WechatMoments.NAME).getLastShareParams();
        map.findViewById(R.id.vCall).performClick();
        TestSupport.waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
        PopupWindow moments = shadowOf(app).getLatestPopupWindow();
        assertTrue(moments.isShowing());
        // The dialer has not started yet: it waits until the Moments popup is answered.
        assertNull(shadowOf(activity).getNextStartedActivity());
        moments.getContentView().findViewById(R.id.vShareToWeiMoment).performClick();
        assertTrue(nextMomentsShare(before).endsWith("有拼车，还有3个空座"));
        // peek leaves the intent in the queue, so the next line can still read it.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getData().toString());
        // One share through the reminder turns the reminder off, which the next call shows.
        assertFalse(new SharedDao(app).isNotifyShare());
        TestSupport.waitFor(() -> BackEndServer.events().toString().contains("拨打13800000001拼车电话"));
        // the reminder is off now: the next call dials at once
        map.findViewById(R.id.vCall).performClick();
        assertEquals("tel:13800000001", shadowOf(activity).getNextStartedActivity().getData().toString());
    }

    @Test
    public void shareSendsTheSearchOrTheTappedCarpoolToMoments() throws Exception {
        CarPoolActivityTest.installWeChat();
        open(tomorrow);
        // a share client given no content refuses
        new ShareClient(activity).shareWeiChatMoments();
        assertEquals("分享内容不能为空！", ShadowToast.getTextOfLatestToast());
        TestSupport.waitFor(() -> overlay.size() == 2);
        Platform.ShareParams before = ShareSDK.getPlatform(WechatMoments.NAME).getLastShareParams();
        activity.findViewById(R.id.vShare).performClick();
        // With no marker tapped, the share describes the search: both areas, the date and the
        // first hour.
        assertEquals("北京市到廊坊市 " + tomorrow + " 07:00 的拼车信息", nextMomentsShare(before));

        tapMarker(0);
        before = ShareSDK.getPlatform(WechatMoments.NAME).getLastShareParams();
        activity.findViewById(R.id.vShare).performClick();
        // After a marker is tapped, the share describes that carpool instead, with its districts
        // and free seats.
        assertEquals("东城区到安次区 " + tomorrow + " 07:00 有拼车，还有3个空座", nextMomentsShare(before));
        // The carpool share also carries a link built from the carpool's id.
        assertEquals("http://api.service.example/share/carpool?id=1",
                ShareSDK.getPlatform(WechatMoments.NAME).getLastShareParams().toMap().get("url"));
    }
}
