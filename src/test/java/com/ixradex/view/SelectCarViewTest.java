/*
 * Drives the single-choice SelectCarView and the multi-choice SelectCarMultiView under
 * Robolectric, against a local back-end server. setUp gives the server's brand, series and model
 * addresses to the shared CarInfoManager, and it must do so before any view loads a list. Each
 * test asks a view to load its brands and waits in rows until the asynchronous load has filled a
 * list. It then builds rows with the adapter's getView, clicks them, and checks row text, header
 * letters, hot brands, selection marks and the (brand, series) pairs that pick records from the
 * view's listener. tearDown calls the manager's destory after every test.
 */
package com.ixradex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.ixradex.R;
import com.ixradex.TestSupport;
import com.ixradex.common.CarInfoManager;
import com.ixradex.model.CarBrand;
import com.ixradex.stub.BackEndServer;
import com.ixradex.utils.volley.toolbox.ImageLoader;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 15 and 16: the car pickers over CarInfoManager and the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SelectCarViewTest {

    private Activity activity;
    /**
     * One entry per listener call, "brand/series", or "brand/-" when the series is null. JUnit
     * makes a new instance for each test, so the list starts empty every time.
     */
    private final List<String> picks = new ArrayList<>();

    @Before
    public void setUp() {
        TestSupport.startServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        CarInfoManager.UrlConfig urls = new CarInfoManager.UrlConfig();
        // The plain and the https address get the same BackEndServer URL, so the data is the same
        // whichever one the manager uses.
        urls.brandListUrl = urls.brandListUrlHttps = BackEndServer.BRANDS_URL;
        urls.seriesListUrl = urls.seriesListUrlHttps = BackEndServer.SERIES_URL;
        urls.modelListUrl = urls.modelListUrlHttps = BackEndServer.MODELS_URL;
        CarInfoManager.getInstance(activity).config(urls);
    }

    @After
    public void tearDown() {
        CarInfoManager.getInstance(activity).destory();
    }

    private void pick(CarBrand brand, CarBrand series) {
        picks.add(brand.getName() + "/" + (series == null ? "-" : series.getName()));
    }

    /** The adapter of the list once it holds at least min rows. */
    private static ListAdapter rows(View root, int listId, int min) throws Exception {
        ListView list = (ListView) root.findViewById(listId);
        // Loading is asynchronous, so this waits until the adapter is set and holds at least min
        // rows. A list that already has enough rows passes at once, which is why the 别克 check
        // below waits for an exact count instead.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= min);
        return list.getAdapter();
    }

    private static View row(ListAdapter adapter, int position) {
        // A fresh row with no parent and no recycled view. Clicks on it reach whatever listeners
        // getView set, although the row is not in the list.
        return adapter.getView(position, null, null);
    }

    private static String text(View row, int id) {
        // Throws NullPointerException if the row lacks id, and ClassCastException if that view is
        // not a TextView.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void brandsWithHeadersAndHotRowThenSeriesInDrawerReachListener() throws Exception {
        // not attached: an attached DrawerLayout only reports "open" once its slide has been drawn
        SelectCarView view = new SelectCarView(activity);
        // With both select-all options on, the brand list gains the "全部品牌" row and each series
        // list a "全部车系" row, as the checks below expect.
        view.setShowSelectAll(true);
        view.setShowSelectAllSeries(true);
        view.setOnSelectCarListener(this::pick);
        view.showBrandView();
        // 9 rows: the hot row at position 0, "全部品牌" at 1, then the seven brands at 2 to 8.
        ListAdapter brands = rows(view, R.id.viewVLetterList, 9);

        // hot row, "全部品牌", then the brands sorted by letter; a header where the letter changes
        assertEquals(9, brands.getCount());
        String[] names = {"全部品牌", "奥迪", "宝马", "本田", "别克", "大众", "丰田", "福特"};
        // null where no header shows: 本田 and 别克 share 宝马's B, and 福特 shares 丰田's F. The adapter
        // position is the names index plus one, to step past the hot row.
        String[] headers = {"#", "A", "B", null, null, "D", "F", null};
        for (int i = 0; i < names.length; i++) {
            View row = row(brands, i + 1);
            assertEquals(names[i], text(row, R.id.txBrandName));
            boolean header = row.findViewById(R.id.tvLetter).getVisibility() == View.VISIBLE;
            // The brand name is the failure message, so a wrong header names its row.
            assertEquals(names[i], headers[i] != null, header);
            if (header) assertEquals(headers[i], text(row, R.id.tvLetter));
        }
        // the hot row: the four hot brands, three to a line
        ViewGroup hot = (ViewGroup) row(brands, 0).findViewById(R.id.lytHotBrands);
        List<String> hotNames = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            TextView cell = (TextView) ((ViewGroup) hot.getChildAt(i / 3)).getChildAt(i % 3);
            if (cell.getVisibility() == View.VISIBLE) hotNames.add(cell.getText().toString());
        }
        assertEquals(List.of("奥迪", "宝马", "大众", "丰田"), hotNames);

        // a brand opens its series in the drawer, "全部车系" on top; a series or "all" reaches the listener
        row(brands, 3).performClick();
        // The click on position 3, which is 宝马, has opened the drawer around the series list.
        DrawerLayout drawer = (DrawerLayout) view.findViewById(R.id.drawerLayout);
        assertTrue(drawer.isDrawerOpen(view.findViewById(R.id.carSeriesListViewWrap)));
        ListAdapter series = rows(view, R.id.carSeriesListView, 3);
        assertEquals(3, series.getCount());
        // The click goes on txSericesName rather than on the row itself.
        row(series, 2).findViewById(R.id.txSericesName).performClick();
        row(series, 0).findViewById(R.id.txSericesName).performClick();
        ((ViewGroup) hot.getChildAt(1)).getChildAt(0).performClick(); // a hot brand
        assertEquals(List.of("宝马/-", "宝马/宝马X1", "宝马/宝马", "丰田/-"), picks);
        // The hot cell also reloaded the drawer with 丰田's series, with 凯美瑞 at position 2.
        assertEquals("凯美瑞", text(row(rows(view, R.id.carSeriesListView, 3), 2), R.id.txSericesName));

        // 别克 has no series: "全部车系" alone
        row(brands, 5).performClick();
        ListView seriesList = (ListView) view.findViewById(R.id.carSeriesListView);
        // Brand position 5 is 别克. The list still shows 丰田's three rows, so this waits for exactly
        // one row, not for at least one.
        TestSupport.waitFor(() -> seriesList.getAdapter().getCount() == 1);
        assertEquals("全部车系", text(row(seriesList.getAdapter(), 0), R.id.txSericesName));
    }

    @Test
    public void multiViewKeepsSeveralBrandsAndSeries() throws Exception {
        SelectCarMultiView view = new SelectCarMultiView(activity);
        // onCarCancel records the pair and then "cancelled", so an untick shows as a repeated pair
        // followed by that marker.
        view.setOnSelectCarListener(new SelectCarMultiView.OnSelectCarListener() {
            public void onCarSelect(CarBrand brand, CarBrand series) {
                pick(brand, series);
            }

            public void onCarCancel(CarBrand brand, CarBrand series) {
                pick(brand, series);
                picks.add("cancelled");
            }
        });
        // Preset before loading, so 速腾 counts first among the selected series and is ticked when
        // 大众's series open at the end.
        view.setSelectedSericesList(List.of(new CarBrand(402, "速腾", "D")));
        view.showBrandView();
        // 8 rows: the hot row and the seven brands, with no "全部品牌" row here. So 奥迪 is at 1, 宝马 at
        // 2 and 大众 at 5.
        ListAdapter brands = rows(view, R.id.viewVLetterList, 8);
        assertEquals(8, brands.getCount());

        row(brands, 1).performClick(); // 奥迪: all its series
        // This only waits for 奥迪's series to arrive; the adapter it returns is not used.
        rows(view, R.id.carSeriesListView, 2);
        TextView all = (TextView) view.findViewById(R.id.txSelectAllSerices);
        all.performClick();
        assertEquals("取消全选", all.getText().toString());
        row(brands, 2).performClick(); // 宝马: one series
        ListAdapter series = rows(view, R.id.carSeriesListView, 2);
        assertEquals("宝马X1", text(row(series, 1), R.id.txSericesName));
        row(series, 1).performClick();
        // After moving to 宝马 and ticking its one series, the label reads "全选" again.
        assertEquals("全选", all.getText().toString());

        List<String> chosen = new ArrayList<>();
        for (CarBrand b : view.getSelectedBrandList()) chosen.add(b.getName());
        for (CarBrand s : view.getSelectedSericesList()) chosen.add(s.getName());
        // Select-all put 奥迪 among the brands and its two series among the series, after the preset
        // 速腾 and before 宝马X1.
        assertEquals(List.of("奥迪", "速腾", "奥迪A4L", "奥迪Q5", "宝马X1"), chosen);
        row(series, 1).performClick(); // untick
        assertEquals(List.of("奥迪/-", "宝马/-", "宝马/宝马X1", "宝马/宝马X1", "cancelled"), picks);

        row(brands, 5).performClick(); // 大众: the preset 速腾 is ticked
        series = rows(view, R.id.carSeriesListView, 3);
        assertEquals("速腾", text(row(series, 1), R.id.txSericesName));
        // The selected state of vMultiTag is the tick: the preset 速腾 at position 1 has it, and the
        // top row does not.
        assertTrue(row(series, 1).findViewById(R.id.vMultiTag).isSelected());
        assertFalse(row(series, 0).findViewById(R.id.vMultiTag).isSelected());
    }

    @Test
    public void multiViewReloadsWithTheHotRowSwitchedOnAgain() throws Exception {
        SelectCarMultiView view = new SelectCarMultiView(activity);
        // Attached to the activity this time, unlike the views in the tests above.
        activity.setContentView(view);
        view.setShowHotBrand(false);
        view.showBrandView();
        // 7 rows, because the hot row is switched off.
        rows(view, R.id.viewVLetterList, 7);
        ListView list = (ListView) view.findViewById(R.id.viewVLetterList);
        // Measuring and laying out the list makes it create child row views, which the reload
        // below then recycles.
        layOut(list);
        view.setShowHotBrand(true);
        view.showBrandView();
        View loading = view.findViewById(R.id.loadView);
        // loadView turning GONE is taken as the end of the reload.
        TestSupport.waitFor(() -> loading.getVisibility() == View.GONE);
        layOut(list); // the brand rows are recycled
        // Child 0 was a brand row before the reload. Laid out again, it must show the hot section,
        // with 奥迪 now at child 1.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.lytHotBrands).getVisibility());
        assertEquals("奥迪", text(list.getChildAt(1), R.id.txBrandName));
        // the rows' pictures: Volley's shared loader is left with nothing pending for the next test
        TestSupport.waitFor(() -> {
            // Each poll runs 2 ms of the main looper, where Volley delivers its answers, so the
            // counts can fall to zero.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2));
            return pending(ImageLoader.getSingleDefautLoader(activity)) == 0;
        });
    }

    /** Requests running or answers waiting in Volley's loader and its queue. */
    private static int pending(com.android.volley.toolbox.ImageLoader loader) throws Exception {
        // Sums the four fields: null counts 0, a Map or Set counts its size, and any other
        // non-null value counts 1. The queue field is first swapped for its mCurrentRequests set.
        // For example, one request in flight that the queue still holds gives 1 + 0 + 0 + 1 = 2.
        int n = 0;
        for (String name : new String[] {"mInFlightRequests", "mBatchedResponses", "mRunnable", "mRequestQueue"}) {
            // getDeclaredField throws NoSuchFieldException if the Volley on the classpath lacks
            // one of these names.
            Field field = com.android.volley.toolbox.ImageLoader.class.getDeclaredField(name);
            field.setAccessible(true);
            Object value = field.get(loader);
            if (value instanceof RequestQueue) {
                Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
                current.setAccessible(true);
                value = current.get(value);
            }
            n += value == null ? 0 : value instanceof Map ? ((Map<?, ?>) value).size()
                    : value instanceof Set ? ((Set<?>) value).size() : 1;
        }
        return n;
    }

    private static void layOut(View view) {
        // Exact 480 by 2000 specs give the list its size without a parent to ask; layout then
        // places the rows that fit.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 2000);
    }
}
