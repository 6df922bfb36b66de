package com.ixradex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixradex.stub.BackEndServer;

import java.util.concurrent.Callable;

/**
 * Shared by the tests: the back-end stand-in, the location fix of the Baidu location stand-in,
 * and waiting for work that runs on other threads and then on the main looper.
 */
public final class TestSupport {

    /** A fix inside 东城区, 北京市 (codes 110101 / 110100 / 110000 in res/xml/area.xml). */
    public static final String BEIJING_FIX = "39.91,116.40,北京市,北京市,东城区";

    private TestSupport() {
    }

    public static void startServer() {
        BackEndServer.start();
    }

    public static void setLocationFix(String fix) {
        // Null removes the property, so no fix is supplied and a test does not inherit one left by
        // an earlier test.
        if (fix == null) {
            System.clearProperty("baidu.location.fix");
        } else {
            System.setProperty("baidu.location.fix", fix);
        }
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is 10_000_000_000 ns, which is 10 s, measured on the monotonic clock.
        long end = System.nanoTime() + 10_000_000_000L;
        while (true) {
            // Queued main-looper tasks run before each check, so callbacks posted from worker
            // threads have been delivered when the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The assertion fails only once the deadline has passed; the sleep gives background
            // threads time to make progress.
            assertTrue("timed out", System.nanoTime() < end);
            Thread.sleep(10);
        }
    }
}
