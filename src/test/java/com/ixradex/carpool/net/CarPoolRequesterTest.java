package com.ixradex.carpool.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ixradex.TestSupport;
import com.ixradex.carpool.model.CarPool;
import com.ixradex.carpool.model.CarPoolResult;
import com.ixradex.exception.EXServiceException;
import com.ixradex.model.EXGeoPoint;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** CarPoolRequester against the back-end stand-in (backend-data.json). */
@RunWith(RobolectricTestRunner.class)
public class CarPoolRequesterTest {

    @Test
    public void datesHoursAndSearchWithSchedule() throws Exception {
        TestSupport.startServer();
        CarPoolRequester requester = new CarPoolRequester(RuntimeEnvironment.getApplication());
        List<String> dates = requester.getSupportDateList();
        assertEquals(4, dates.size());
        for (int i = 1; i < 4; i++) {
            assertEquals(LocalDate.parse(dates.get(0)).plusDays(i).toString(), dates.get(i));
        }
        assertEquals(Arrays.asList(7, 8, 9, 12, 14, 17, 18, 19, 20, 21), requester.getSupportTimeList());

        // tomorrow 7:00 from 北京市 to 河北省, standing at carpool 1's address
        CarPoolResult result = requester.search(dates.get(1) + " 07:00", "110000", "130000",
                new EXGeoPoint(39.9027, 116.4272));
        List<Integer> ids = new ArrayList<>();
        for (CarPool c : result.getCarPoolList()) ids.add(c.getId());
        assertEquals(Arrays.asList(1, 2, 4), ids);
        CarPool first = result.getCarPoolList().get(0);
        assertEquals("13800000001", first.getPhone());
        assertEquals(dates.get(1) + " 07:00", first.getFromTime());
        assertEquals(0, first.getDistance(), 0.01);
        assertEquals(13, result.getCarPoolList().get(2).getDistance(), 1);
        assertEquals(Arrays.asList(7, 8, 9, 12, 14, 17, 18, 19, 20), result.getTimeList());
        assertEquals("北京市", result.getFromAreaName());
        assertEquals("河北省", result.getToAreaName());

        // a non-zero errorCode reaches the caller with the server's code and message
        try {
            requester.search(dates.get(1) + " 07:00", "999999", "130000", null);
            fail();
        } catch (EXServiceException e) {
            assertEquals(2, e.getErrorCode());
            assertEquals("未知的区域编码：999999", e.getErrorMsg());
        }
    }
}
