/*
 * Exercises the area picker, opened either from the carpool form's start-address field or
 * directly, with the boolean key_1 extra deciding whether a GPS row leads the province list. The
 * tests wait for the provinces to load from the test back end, then tap down through the city and
 * county lists until the picker finishes. The helpers build rows through the list adapter's
 * getView rather than reading laid-out children, so any position can be read or clicked. tap polls
 * until the picker finishes, the next list has rows or a toast shows, and result checks RESULT_OK
 * and reads the chosen Area from the result intent. The last test stops the back end between
 * levels to check each level's failure.
 */
package com.ixradex.carpool.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixradex.TestSupport;
import com.ixradex.carpool.R;
import com.ixradex.model.Area;
import com.ixradex.stub.BackEndServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 6 of JOBS.md: the area picker (SelectAddrActivity + SelectCityAndCountyViewNew). */
@RunWith(RobolectricTestRunner.class)
public class SelectAddrActivityTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.setLocationFix(TestSupport.BEIJING_FIX);
    }

    /**
     * key_1 true gives the start picker's GPS row; false gives the end picker, which has none.
     */
    private static SelectAddrActivity open(boolean gps) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectAddrActivity.class).putExtra("key_1", gps);
        return Robolectric.buildActivity(SelectAddrActivity.class, intent).setup().get();
    }

    private static ListView list(Activity a, int id) {
        return (ListView) a.findViewById(id);
    }

    private static ListView provinces(Activity a) {
        // The province list is found by an id from the com.ixradex R class, not the app's own R.
        return list(a, com.ixradex.R.id.viewVLetterList);
    }

    /** The row of the list at position, as the list's adapter binds it. */
    private static View row(ListView list, int position) {
        // Passing no recycled view makes the adapter build a new row on every call, so two calls
        // for one position return two different View objects.
        return list.getAdapter().getView(position, null, list);
    }

    private static String name(ListView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** Taps the row whose name is given and runs until the next level, the result or a toast is there. */
    private static void tap(final Activity a, ListView list, String name, final int nextList) throws Exception {
        // Province rows show their name in tvIndexName, while city and county rows use tvName; the
        // lists are compared by identity.
        int id = list == provinces(a) ? R.id.tvIndexName : R.id.tvName;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name(list, i, id).equals(name)) {
                row(list, i).findViewById(id).performClick();
                // && binds tighter than ||, so nextList 0 skips the list lookup and the wait ends
                // only when the picker finishes or a toast shows.
                TestSupport.waitFor(() -> a.isFinishing() || nextList != 0 && list(a, nextList).getAdapter().getCount() > 0
                        || ShadowToast.getLatestToast() != null);
                return;
            }
        }
        // A name missing from the list fails the test here instead of leaving it to wait forever.
        throw new AssertionError("no row " + name);
    }

    private static Area result(Activity a) {
        // Reading a result makes sense only once the picker has finished with RESULT_OK, so both
        // are checked first.
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        return (Area) shadowOf(a).getResultIntent().getSerializableExtra(SelectAddrActivity.KEY_CITY);
    }

    @Test
    public void startPickerGoesProvinceCityCountyAndFillsTheForm() throws Exception {
        CarPoolActivity form = Robolectric.buildActivity(CarPoolActivity.class).setup().get();
        // The click starts the picker for a result; peek leaves that request queued so it can be
        // matched with the result at the end.
        form.findViewById(R.id.etStartAdd).performClick();
        final SelectAddrActivity picker = Robolectric.buildActivity(SelectAddrActivity.class,
                shadowOf(form).peekNextStartedActivityForResult().intent).setup().get();
        final ListView provinces = provinces(picker);
        // The wait also checks the first row's name, because the list can hold rows before the GPS
        // row shows the located area.
        TestSupport.waitFor(() -> provinces.getAdapter().getCount() > 0
                && name(provinces, 0, R.id.tvIndexName).equals("北京市  北京市  东城区"));
        // a letter header over the first province of each letter; the GPS row's header is named for it
        String[][] rows = {{"GPS定位区域", "北京市  北京市  东城区"}, {"B", "北京市"}, {"G", "广东省"}, {"H", "河北省"},
                {null, "河南省"}, {"S", "上海市"}};
        // The count includes the GPS row, so there are five provinces plus one.
        assertEquals(rows.length, provinces.getAdapter().getCount());
        for (int i = 0; i < rows.length; i++) {
            TextView letter = (TextView) row(provinces, i).findViewById(R.id.tvLetter);
            // A row whose letter matches the row above hides its header, as the second H province
            // does.
            assertEquals(rows[i][0] == null ? View.GONE : View.VISIBLE, letter.getVisibility());
            if (rows[i][0] != null) {
                assertEquals(rows[i][0], letter.getText().toString());
            }
            assertEquals(rows[i][1], name(provinces, i, R.id.tvIndexName));
        }

        ListView cities = list(picker, R.id.cityListView), counties = list(picker, R.id.countyListView);
        tap(picker, provinces, "河北省", R.id.cityListView);
        // Tapping a province with several cities opens the city list, here with three rows.
        assertEquals(3, cities.getAdapter().getCount());
        tap(picker, cities, "廊坊市", R.id.countyListView);
        assertEquals(View.VISIBLE, counties.getVisibility());
        assertEquals("安次区", name(counties, 0, R.id.tvName));
        // back closes the county panel, then the city panel, and only then the screen
        CarPoolActivityTest.pressBack(picker);
        assertEquals(View.INVISIBLE, counties.getVisibility());
        assertEquals(View.VISIBLE, cities.getVisibility());
        CarPoolActivityTest.pressBack(picker);
        assertEquals(View.INVISIBLE, cities.getVisibility());
        // Two backs only closed the two panels; the picker is still open.
        assertFalse(picker.isFinishing());

        // The panels were closed, so the path is tapped again from the province.
        tap(picker, provinces, "河北省", R.id.cityListView);
        tap(picker, cities, "廊坊市", R.id.countyListView);
        // A county tap ends the pick, so no next list is expected.
        tap(picker, counties, "三河市", 0);
        Area chosen = result(picker);
        assertEquals("131082", chosen.getCode());
        // The path name joins province, city and county with hyphens.
        assertEquals("河北省-廊坊市-三河市", chosen.getPathName());

        // getNextStartedActivityForResult takes the queued request, and the picker's result is
        // delivered to the form against it.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent,
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The form's field shows only the county's name, not the whole path.
        assertEquals("三河市", CarPoolActivityTest.text(form, R.id.etStartAdd));
    }

    @Test
    public void gpsRowOneCityProvinceEmptyLevelAndLeaving() throws Exception {
        // the GPS row selects the located area
        SelectAddrActivity picker = open(true);
        final ListView located = provinces(picker);
        TestSupport.waitFor(() -> located.getAdapter().getCount() > 0
                && name(located, 0, R.id.tvIndexName).equals("北京市  北京市  东城区"));
        // Clicking the GPS row returns the located area straight away, with no city or county
        // step.
        row(located, 0).findViewById(R.id.tvIndexName).performClick();
        Area area = result(picker);
        assertEquals("110101", area.getCode());
        // The path has two parts, not three as the GPS row's text shows.
        assertEquals("北京市-东城区", area.getPathName());

        // the end picker has no GPS row; 北京市 has one city, so its counties open at once
        picker = open(false);
        final ListView provinces = provinces(picker);
        TestSupport.waitFor(() -> provinces.getAdapter().getCount() > 0);
        // Without a GPS row, the first row is the first lettered province.
        assertEquals("B", ((TextView) row(provinces, 0).findViewById(R.id.tvLetter)).getText().toString());
        assertEquals("北京市", name(provinces, 0, R.id.tvIndexName));
        // A province with a single city skips the city list and opens its counties directly.
        tap(picker, provinces, "北京市", R.id.countyListView);
        assertEquals(View.GONE, list(picker, R.id.cityListView).getVisibility());
        tap(picker, list(picker, R.id.countyListView), "朝阳区", 0);
        area = result(picker);
        assertEquals("110105", area.getCode());
        assertEquals("北京市-朝阳区", area.getPathName());

        // 东莞市 has no counties: the city itself is chosen
        picker = open(false);
        final ListView again = provinces(picker);
        TestSupport.waitFor(() -> again.getAdapter().getCount() > 0);
        tap(picker, again, "广东省", R.id.cityListView);
        // The county list is passed as the next list, but with no counties the wait ends when the
        // picker finishes.
        tap(picker, list(picker, R.id.cityListView), "东莞市", R.id.countyListView);
        area = result(picker);
        assertEquals("441900", area.getCode());
        assertEquals("广东省-东莞市", area.getPathName());

        // with no panel open, back leaves without a result
        picker = open(false);
        // With no panel open, back finishes the picker without setting a result.
        CarPoolActivityTest.pressBack(picker);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
    }

    @Test
    public void failedLoadsToastAndSelectNothing() throws Exception {
        // The finally block restarts the server, so tests that run later still have a back end.
        BackEndServer.stop();
        try {
            SelectAddrActivity picker = open(false);
            TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
            // A failed province load leaves the list empty as well as showing the toast.
            assertEquals(0, provinces(picker).getAdapter().getCount());

            TestSupport.startServer();
            picker = open(false);
            final ListView provinces = provinces(picker);
            TestSupport.waitFor(() -> provinces.getAdapter().getCount() > 0);
            BackEndServer.stop();
            // Toasts are cleared so that tap's wait ends on the new failure toast, not on an old
            // one.
            ShadowToast.reset();
            tap(picker, provinces, "河北省", R.id.cityListView); // no cities
            assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
            assertFalse(picker.isFinishing());

            TestSupport.startServer();
            ShadowToast.reset();
            tap(picker, provinces, "河北省", R.id.cityListView);
            // The server stops only after the cities have loaded, so the failure falls on the
            // county request.
            BackEndServer.stop();
            tap(picker, list(picker, R.id.cityListView), "廊坊市", R.id.countyListView); // no counties
            assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
            assertFalse(picker.isFinishing());
        } finally {
            TestSupport.startServer();
        }
    }
}
