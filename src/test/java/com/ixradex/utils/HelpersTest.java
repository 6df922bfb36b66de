/*
 * Runs the small public helpers through fixed inputs: HttpUtil's auth headers, DateUtil's
 * relative-time wording and its parsing from several threads, and MapUtil's bounds and spans. It
 * also covers JsonParserUtil's paging, string and series readers, ScreenStandard's scaling from a
 * 480x800 design, and PointIndexBitmap's copy of a marker. Each block uses only its own values;
 * only the Context is shared.
 */
package com.ixradex.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.ixradex.model.CarBrand;
import com.ixradex.model.EXGeoPoint;
import com.ixradex.model.Page;
import com.ixradex.net.HttpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 24: the rules of the small helpers that callers outside the library use. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void helperRules() throws Exception {
        Context context = RuntimeEnvironment.getApplication();

        // HttpUtil: appid, appkey, timestamp in seconds and the token "appid,timestamp,md5(appid+timestamp+appkey)"
        HttpGet get = new HttpGet("http://api.service.example/api");
        // The time in seconds is taken before the call. The header must fall no more than two
        // seconds later, which leaves room for the clock to pass a second boundary.
        long before = System.currentTimeMillis() / 1000;
        HttpUtil.addAuthHeaderToRequest(get);
        String ts = get.getFirstHeader("timestamp").getValue();
        assertTrue(Long.parseLong(ts) >= before && Long.parseLong(ts) <= before + 2);
        // The expected token is rebuilt from the same appid, timestamp and appkey with
        // StringUtils.getMD5, then joined with commas.
        assertEquals("YOUR_APP_ID," + ts + "," + StringUtils.getMD5("YOUR_APP_ID" + ts + "YOUR_APP_KEY"),
                get.getFirstHeader("exiu-token").getValue());

        // DateUtil: seconds since publishing, floored per unit; formats round-trip
        assertEquals("1分钟前", DateUtil.getPassedStr(60));
        assertEquals("60分钟前", DateUtil.getPassedStr(3600));
        assertEquals("1小时前", DateUtil.getPassedStr(7199));
        assertEquals("24小时前", DateUtil.getPassedStr(86400));
        assertEquals("2天前", DateUtil.getPassedStr(2 * 86400 + 5));
        assertEquals("2015-03-08 07:05:09", DateUtil.format(DateUtil.from("2015-03-08 07:05:09")));
        // threads parsing at once each get their own time
        ExecutorService pool = Executors.newFixedThreadPool(4);
        List<Future<Boolean>> parsed = new ArrayList<>();
        for (int t = 0; t < 4; t++) {
            // Builds four different times, from "2015-03-01 00:05:09" to "2015-03-04 03:05:09".
            // Each is parsed once on the test thread to give its expected value.
            final String time = "2015-03-0" + (t + 1) + " 0" + t + ":05:09";
            final long expected = DateUtil.from(time);
            // Each worker parses its own time 2000 times while the others do the same. Any result
            // that differs returns false, and ok.get() then fails.
            parsed.add(pool.submit(() -> {
                for (int i = 0; i < 2000; i++) {
                    if (DateUtil.from(time) != expected) return false;
                }
                return true;
            }));
        }
        for (Future<Boolean> ok : parsed) assertTrue(ok.get());
        pool.shutdown();

        // MapUtil: bounds {maxLng, maxLat, minLng, minLat} and spans around a centre, in E6
        List<EXGeoPoint> points = List.of(new EXGeoPoint(39.9, 116.4), new EXGeoPoint(39.5, 116.7), new EXGeoPoint(40.1, 116.2));
        // EXGeoPoint takes latitude first. The bounds are max longitude 116.7, max latitude 40.1,
        // min longitude 116.2 and min latitude 39.5, all scaled by 10^6.
        assertArrayEquals(new int[] {116700000, 40100000, 116200000, 39500000}, MapUtil.getMaxSpan(points));
        // The span is the farthest distance from the centre on each axis, not doubled. Longitude:
        // 116.7−116.4 = 0.3 beats 0.2, giving 300000. Latitude: 39.9−39.5 = 0.4 beats 0.2, giving
        // 400000.
        assertArrayEquals(new int[] {300000, 400000}, MapUtil.getMaxSpan(116400000, 39900000, points));

        // JsonParserUtil: paging, null/missing strings fall back, series names, empty arrays give null
        Page<CarBrand> page = JsonParserUtil.parserPage(new Page<CarBrand>(),
                new JSONObject("{pageNo:2,pageSize:10,pageCount:3,recordCount:25}"));
        assertEquals("2/10/3/25", page.getPageNo() + "/" + page.getPageSize() + "/" + page.getPageCount() + "/" + page.getRecordCount());
        JSONObject obj = new JSONObject("{a:null,b:'x'}");
        // A null value gives the default "未知". A present value gives "x". A missing key read
        // without a default gives an empty string.
        assertEquals("未知|x|", JsonParserUtil.readString(obj, "a", "未知") + "|" + JsonParserUtil.readString(obj, "b", "未知")
                + "|" + JsonParserUtil.readString(obj, "c"));
        // The second entry's carSeriesName is null, so its name falls back to carBrandName, which
        // gives "2宝马".
        List<CarBrand> series = JsonParserUtil.formCarSericesArray(new JSONArray(
                "[{carCode:201,carSeriesName:'宝马3系',carBrandName:'宝马'},{carCode:2,carSeriesName:null,carBrandName:'宝马'}]"));
        assertEquals("201宝马3系 2宝马", series.get(0).getId() + series.get(0).getName() + " " + series.get(1).getId() + series.get(1).getName());
        // An empty array gives null, not an empty list.
        assertNull(JsonParserUtil.formCarSericesArray(new JSONArray()));

        // ScreenStandard: sizes scaled from a 480x800 design
        ScreenStandard screen = new ScreenStandard(context);
        // 240 is half the 480 design width, and 200 is a quarter of the 800 design height, so the
        // results are the screen's width/2 and height/4.
        assertEquals(screen.getWidth() / 2.0, screen.getRealWidth(240), 1e-9);
        assertEquals(screen.getHeight() / 4.0, screen.getRealHeight(200), 1e-9);

        // PointIndexBitmap: the number is drawn on a mutable copy, never on the shared marker
        // (this runtime has no fonts, so the drawn text itself cannot be checked here)
        Bitmap marker = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // getBitmap must return a different, mutable bitmap with the marker's 40x30 size.
        Bitmap numbered = new PointIndexBitmap(context).getBitmap(marker, 4, 24);
        assertNotSame(marker, numbered);
        assertTrue(numbered.isMutable() && numbered.getWidth() == 40 && numbered.getHeight() == 30);
    }
}
