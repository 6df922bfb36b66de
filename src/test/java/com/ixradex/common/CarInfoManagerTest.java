/*
 * Checks the CarInfoManager singleton. Before config() every list call that needs the network
 * throws. After config() brands, series and models are fetched from BackEndServer's URLs, and each
 * fetched child list is cached on its parent entry. Later calls, even with the config removed,
 * return those same list objects. tearDown destroys the instance after each test.
 */
package com.ixradex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.content.Context;

import com.ixradex.TestSupport;
import com.ixradex.model.CarBrand;
import com.ixradex.stub.BackEndServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 17: brands, series by brand and models by series, fetched once and cached; config first. */
@RunWith(RobolectricTestRunner.class)
public class CarInfoManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        CarInfoManager.getInstance(context).destory();
    }

    /**
     * Turns entries into their names so a whole ordered list can be checked in one assertion.
     */
    private static List<String> names(List<CarBrand> list) {
        List<String> names = new ArrayList<>();
        for (CarBrand b : list) names.add(b.getName());
        return names;
    }

    /**
     * Passes only when listModelBySeries throws a RuntimeException with exactly the config
     * message. A different message fails assertEquals, and a checked exception leaves through the
     * throws clause.
     */
    private static void assertRefused(CarInfoManager manager, CarBrand series) throws Exception {
        try {
            manager.listModelBySeries(series);
            fail("fetched without config");
        } catch (RuntimeException e) {
            assertEquals("CarInfoManager:使用前请先使用config()方法配置链接！", e.getMessage());
        }
    }

    @Test
    public void fetchesSortedBrandsSeriesAndModelsOnceAndNeedsConfig() throws Exception {
        TestSupport.startServer();
        CarInfoManager manager = CarInfoManager.getInstance(context);
        // Nothing is cached yet for series 201, so listing its models needs a URL and is refused.
        assertRefused(manager, new CarBrand(201, "宝马3系", "B"));

        CarInfoManager.UrlConfig urls = new CarInfoManager.UrlConfig();
        // The plain and HTTPS URL of each list point at the same http address, so whichever one
        // the manager uses reaches the server.
        urls.brandListUrl = urls.brandListUrlHttps = BackEndServer.BRANDS_URL;
        urls.seriesListUrl = urls.seriesListUrlHttps = BackEndServer.SERIES_URL;
        urls.modelListUrl = urls.modelListUrlHttps = BackEndServer.MODELS_URL;
        manager.config(urls);
        List<CarBrand> brands = manager.listAllBrand();
        // sorted by first letter (the server lists 别克 last), equal letters keep the server's order
        assertEquals(List.of("奥迪", "宝马", "本田", "别克", "大众", "丰田", "福特"), names(brands));
        // After sorting, index 1 is 宝马.
        CarBrand bmw = brands.get(1);
        List<CarBrand> series = manager.listSeriesByBrand(bmw);
        assertEquals(List.of("宝马3系", "宝马X1"), names(series));
        // A fetched series points back to the very brand object that was passed in, not to a copy.
        assertSame(bmw, series.get(0).getfBrand());
        List<CarBrand> models = manager.listModelBySeries(series.get(0));
        assertEquals(List.of("2015款 320Li 时尚型", "2015款 328Li 豪华设计套装"), names(models));
        // the lists hang on the cached entries
        assertSame(series, manager.getCachedBrand(2).getChildList());
        assertSame(models, manager.getCachedSeries(201).getChildList());

        // without config only what is cached can be listed: the same lists, no new request
        manager.config(null);
        assertSame(brands, manager.listAllBrand());
        // A new CarBrand with id 2 still gets the cached list, so lookup goes by id, not by object
        // identity.
        assertSame(series, manager.listSeriesByBrand(new CarBrand(2, "宝马", "B")));
        assertSame(models, manager.listModelBySeries(new CarBrand(201, "宝马3系", "B")));
        // The models of 宝马X1 were never fetched, so there is nothing cached for it and, without
        // URLs, the call is refused.
        assertRefused(manager, series.get(1));
    }
}
