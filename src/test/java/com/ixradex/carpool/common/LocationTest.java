/*
 * Feeds location fixes through TestSupport.setLocationFix as comma-separated latitude, longitude,
 * province, city and district, then advances the main looper so the location client delivers them.
 * The first test follows AreaLocationHelper: it reports the province, a City and the county Area
 * from the back end, ignores later fixes in the same city, handles districts and cities missing
 * from area.xml, and retries after a failed lookup. The second follows the EXLocationProvider
 * singleton from its fallback point through saving and broadcasting a newly entered city to its
 * listeners and both overlay classes. tearDown clears the fix and destroys the singleton, so every
 * test starts with neither.
 */
package com.ixradex.carpool.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapView;
import com.ixradex.TestSupport;
import com.ixradex.carpool.view.ExiuLocationOverlay;
import com.ixradex.common.EXLocationProvider;
import com.ixradex.common.EXShareDao;
import com.ixradex.model.Area;
import com.ixradex.model.City;
import com.ixradex.stub.BackEndServer;
import com.ixradex.utils.CityUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Location fixes of the Baidu stand-in through AreaLocationHelper, EXLocationProvider and both overlays. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        TestSupport.setLocationFix(null);
        EXLocationProvider.getInstance(app).destory();
    }

    /**
     * Moves the main looper's clock on by the given seconds, running every task that falls due.
     */
    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * The fix is set and the listener attached before location() starts, so the first report
     * cannot be missed; each report is kept as a province, City, Area array.
     */
    private static AreaLocationHelper locate(String fix, List<Object[]> got) {
        TestSupport.setLocationFix(fix);
        AreaLocationHelper helper = new AreaLocationHelper(RuntimeEnvironment.getApplication());
        helper.setOnLocationAreaListener((province, city, area) -> got.add(new Object[]{province, city, area}));
        helper.location();
        return helper;
    }

    @Test
    public void areaHelperReportsProvinceCityAndTheBackEndsCounty() throws Exception {
        TestSupport.startServer();
        final List<Object[]> got = new ArrayList<>();
        // 西城区 is merged into the 东城区 carpool zone by the back end
        AreaLocationHelper helper = locate("39.91,116.37,北京市,北京市,西城区", got);
        TestSupport.waitFor(() -> !got.isEmpty());
        City city = (City) got.get(0)[1];
        Area area = (Area) got.get(0)[2];
        assertEquals("北京市", got.get(0)[0]);
        assertEquals("110100", city.getCode());
        assertEquals("110101 东城区 北京市", area.getCode() + " " + area.getName() + " " + area.getPathName());
        // The reported Area's parent is the very City object that was reported with it.
        assertSame(city, area.getParent());
        // later fixes in the same city are not worked on again
        TestSupport.setLocationFix("39.91,116.30,北京市,北京市,海淀区");
        idleFor(3);
        assertEquals(1, got.size());
        // Each helper is destroyed before the next one is made, so only one helper adds to got at
        // a time.
        helper.destory();

        // a district that area.xml lacks: the city itself is the area; a city it lacks: no report
        helper = locate("23.04,113.75,广东省,东莞市,南城区", got);
        TestSupport.waitFor(() -> got.size() == 2);
        helper.destory();
        assertEquals("441900", ((City) got.get(1)[1]).getCode());
        // For a district missing from area.xml, the same City object fills both the city and the
        // area slot.
        assertSame(got.get(1)[1], got.get(1)[2]);
        helper = locate("30.27,120.15,浙江省,杭州市,西湖区", got);
        idleFor(3);
        helper.destory();
        // A city missing from area.xml gives no report at all, so the count stays at 2.
        assertEquals(2, got.size());

        // the county lookup fails: a later fix in the same city tries again
        BackEndServer.stop();
        try {
            helper = locate("39.91,116.37,北京市,北京市,西城区", got);
            // The helper's first lookup runs while the server is down; the idle and the sleep give
            // that request time to fail before the server comes back.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(1000);
        } finally {
            TestSupport.startServer();
        }
        TestSupport.waitFor(() -> {
            // Each poll moves the clock on a second, so later scans repeat the fix and the helper
            // retries the lookup that failed.
            idleFor(1);
            return got.size() == 3;
        });
        helper.destory();
        assertEquals("110101", ((Area) got.get(2)[2]).getCode());
    }

    @Test
    public void providerSavesAndBroadcastsTheCityAndFeedsListenersAndOverlays() throws Exception {
        TestSupport.setLocationFix(null);
        // The singleton is destroyed before getInstance, so this test starts from a provider that
        // has seen no fix.
        EXLocationProvider.getInstance(app).destory();
        EXLocationProvider provider = EXLocationProvider.getInstance(app);
        final List<BDLocation> fixes = new ArrayList<>();
        provider.addListener(fixes::add);
        final int[] broadcasts = {0};
        // The receiver counts each local new-city broadcast, so a repeated city or one missing
        // from area.xml shows up as no change.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts[0]++;
            }
        }, new IntentFilter("com.ixradex.ACTION_IN_NEW_CITY"));
        MapView map = new MapView(app, null);
        ExiuLocationOverlay appOverlay = new ExiuLocationOverlay(map);
        appOverlay.addToMap();
        // The app's overlay class and the library's class of the same name are both checked
        // against one map.
        com.ixradex.view.overlay.ExiuLocationOverlay libOverlay = new com.ixradex.view.overlay.ExiuLocationOverlay(map);
        libOverlay.addToMap();
        idleFor(1);

        // no fix yet: the fallback point; the selected city is the one searched
        assertNull(provider.getLastLocation());
        // Before any fix, the last point is a fixed fallback point titled for the user's own
        // position, and the overlays show nothing.
        assertEquals(39929985, provider.getLastLocationPoint().getLatE6());
        assertEquals("我的位置", provider.getLastLocationPoint().getTitle());
        assertNull(appOverlay.getMyLocation());
        assertNull(provider.getUserSelectCity());
        provider.setUserSelectCity(CityUtil.getInstance(app).getCityByCode("130600"));
        // The city that was set by hand is the one searched, and a later fix in another city does
        // not replace it.
        assertEquals("保定市", provider.getUserSearchCity().getName());

        TestSupport.setLocationFix(TestSupport.BEIJING_FIX);
        // A minute of looper time lets the client's scan deliver the Beijing fix.
        idleFor(60);
        assertEquals(1, fixes.size());
        assertEquals(1, broadcasts[0]);
        // The located city's code is saved for later reads through EXShareDao.
        assertEquals("110100", new EXShareDao(app).getUserLocationCity());
        // The point's latitude is kept in millionths of a degree, so a difference of 1 is allowed.
        assertEquals(39.91e6, provider.getLastLocationPoint().getLatE6(), 1);
        assertEquals(39.91, appOverlay.getMyLocation().latitude, 1e-9);
        assertEquals(116.40, libOverlay.getMyLocation().longitude, 1e-9);
        // an overlay made after the fix shows it at once
        ExiuLocationOverlay late = new ExiuLocationOverlay(map);
        late.addToMap();
        // An overlay added after a fix shows that fix at once, without waiting for the next one.
        assertEquals(39.91, late.getMyLocation().latitude, 1e-9);

        // a removed overlay stops following, one added again follows; a city that area.xml lacks
        // reaches the listeners only
        appOverlay.removeFromMap();
        libOverlay.removeFromMap();
        // The library overlay is removed and added again, so it should follow the next fix while
        // the app overlay, removed for good, should not.
        libOverlay.addToMap();
        assertFalse(map.getOverlays().contains(appOverlay));
        TestSupport.setLocationFix("30.27,120.15,浙江省,杭州市,西湖区");
        idleFor(60);
        assertEquals("杭州市", fixes.get(1).getCity());
        // The Hangzhou fix reaches the listeners, but the broadcast count and the saved city stay
        // as they were.
        assertEquals(1, broadcasts[0]);
        assertEquals("110100", new EXShareDao(app).getUserLocationCity());
        // The removed app overlay still shows the Beijing fix, while the re-added library overlay
        // moved to the new one.
        assertEquals(39.91, appOverlay.getMyLocation().latitude, 1e-9);
        assertEquals(30.27, libOverlay.getMyLocation().latitude, 1e-9);
        assertEquals("保定市", provider.getUserSearchCity().getName());
    }
}
