/*
 * Checks how NetRequestHandler turns failures into exceptions and how its static httpsCanUse flag
 * chooses the transport. A non-200 status or an unreachable port becomes an EXNetException. A
 * reply with a non-zero error code becomes an EXServiceException carrying the server's code and
 * message. The flag turns false when an HTTPS attempt fails and falls back to http, and turns true
 * again when http fails and the HTTPS retry succeeds. Because the flag is static, the test reads
 * and restores it through reflection.
 */
package com.ixradex.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixradex.TestSupport;
import com.ixradex.carpool.net.req.CitysGetProvinceListRequest;
import com.ixradex.exception.EXNetException;
import com.ixradex.exception.EXServiceException;
import com.ixradex.model.CarBrand;
import com.ixradex.protocol.handler.NetRequestHandler;
import com.ixradex.protocol.req.CarGetBrandListRequest;
import com.ixradex.protocol.req.CarGetSeriesListByBrandRequest;
import com.ixradex.stub.BackEndServer;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** NetRequestHandler's network and service errors and its HTTPS/HTTP switching. */
@RunWith(RobolectricTestRunner.class)
public class NetRequestHandlerTest {
    /** Nothing listens there. */
    private static final String DEAD = "http://127.0.0.1:1/api/Car/GetCarBrands";
    /**
     * The same refused port with the https scheme, for requests that try HTTPS first.
     */
    private static final String HTTPS_DEAD = DEAD.replace("http:", "https:");
    private NetRequestHandler handler;

    @Before
    public void setUp() {
        TestSupport.startServer();
        // Each test gets a new handler, but httpsCanUse is static and shared by every handler.
        handler = new NetRequestHandler(RuntimeEnvironment.getApplication());
    }

    /**
     * With a null message only the exception type is checked. Otherwise the message must end with
     * the given text, for example "StatusCode=404".
     */
    private void assertNetError(AbsEXRequest<?> request, String message) throws Exception {
        try {
            handler.handle(request);
            fail("no EXNetException");
        } catch (EXNetException e) {
            if (message != null) assertTrue(e.getMessage(), e.getMessage().endsWith(message));
        }
    }

    @Test
    public void non200OrNoServerIsANetError() throws Exception {
        // An unknown path on the running server answers 404, which is reported as a network error,
        // not as a service error.
        assertNetError(new CarGetBrandListRequest(BackEndServer.API_URL + "/No/Such", null, false), "StatusCode=404");
        assertNetError(new CarGetBrandListRequest(DEAD, null, false), null);
        // Both addresses refuse the connection, so the fallback fails as well and the result is
        // still a network error.
        assertNetError(new CarGetBrandListRequest(DEAD, HTTPS_DEAD, true), null);
    }

    @Test
    public void nonZeroErrorCodeIsAServiceErrorWithTheServersCodeAndMessage() throws Exception {
        try {
            // The server does not know brand 999 and answers error code 2 with its own message,
            // which the exception carries unchanged.
            handler.handle(new CarGetSeriesListByBrandRequest(new CarBrand(999, "无", "W"), BackEndServer.SERIES_URL, null, false));
            fail("no EXServiceException");
        } catch (EXServiceException e) {
            assertEquals(2, e.getErrorCode());
            assertEquals("未知的品牌编码：999", e.getErrorMsg());
        }
    }

    @Test
    public void httpsFirstFallingBackToHttpAndFailingHttpRetriesHttps() throws Exception {
        // httpsCanUse is a private static field. getBoolean(null) and setBoolean(null, …) work
        // only because it is static.
        Field httpsCanUse = NetRequestHandler.class.getDeclaredField("httpsCanUse");
        httpsCanUse.setAccessible(true);
        boolean saved = httpsCanUse.getBoolean(null);
        try {
            httpsCanUse.setBoolean(null, true);
            // the app's requests go to https://api.service.example, which the stand-in serves
            assertEquals(5, handler.handle(new CitysGetProvinceListRequest()).getDataList().size());
            assertTrue(httpsCanUse.getBoolean(null));
            // nothing listens at the https address: the same request then goes over http
            assertNotNull(handler.handle(new CarGetBrandListRequest(BackEndServer.BRANDS_URL, HTTPS_DEAD, true)).getDataList());
            assertFalse(httpsCanUse.getBoolean(null));
            // http first now; when http fails the request's https address is tried and https is used again
            assertNotNull(handler.handle(new CarGetBrandListRequest(DEAD, BackEndServer.BRANDS_URL.replace("http:", "https:"), true)).getDataList());
            assertTrue(httpsCanUse.getBoolean(null));
        } finally {
            // Restores the flag so other tests start from the value they would have seen.
            httpsCanUse.setBoolean(null, saved);
        }
    }
}
