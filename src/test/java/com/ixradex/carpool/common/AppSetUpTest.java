/*
 * Checks what the application object sets up when it starts: a CrashHandler as the default
 * uncaught-exception handler, a single BMapManager, and a set of listeners that the manager's
 * network-state reports reach. The middle block clears CrashHandler's static instance and runs
 * onCreate again with a recording handler installed, then checks that a crash reaches that earlier
 * handler and is written to a crash log in the files dir. Its finally block puts back the original
 * handler and instance, so later tests in the process see the state they started with.
 */
package com.ixradex.carpool.common;

import static org.junit.Assert.*;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.ixradex.carpool.ExiuApplication;
import com.ixradex.utils.CrashHandler;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Job 14: what ExiuApplication sets up when the app starts. */
@RunWith(RobolectricTestRunner.class)
public class AppSetUpTest {

    /**
     * Each code is stored times sign, so a report that reached the removed listener would show up
     * as a negative entry; permission reports are ignored.
     */
    private static MKGeneralListener listener(final List<Integer> states, final int sign) {
        return new MKGeneralListener() {
            public void onGetNetworkState(int e) { states.add(sign * e); }
            public void onGetPermissionState(int e) { }
        };
    }

    @Test
    public void crashHandlerMapManagerAndNetworkStateListeners() throws Exception {
        ExiuApplication app = (ExiuApplication) RuntimeEnvironment.getApplication();
        Thread.UncaughtExceptionHandler attached = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(attached instanceof CrashHandler);
        BMapManager manager = app.getBMapManager();
        assertNotNull(manager);

        // The handler is a process singleton; this test's application must own it.
        ReflectionHelpers.setStaticField(CrashHandler.class, "instance", null);
        final List<Throwable> previous = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = (t, e) -> previous.add(e);
        Thread.setDefaultUncaughtExceptionHandler(before);
        try {
            app.onCreate();
            // Running onCreate again keeps the BMapManager object that already existed.
            assertSame("map manager initialised once", manager, app.getBMapManager());
            RuntimeException crash = new RuntimeException("sdk-test-crash");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            // The crash reached the earlier handler exactly once.
            assertEquals(List.of(crash), previous);
            boolean logged = false;
            // Only files named crash-*.log count; if there are none, logged stays false and the
            // assertion fails.
            for (File log : app.getFilesDir().listFiles((d, n) -> n.startsWith("crash-") && n.endsWith(".log"))) {
                logged |= Files.readString(log.toPath()).contains("sdk-test-crash");
            }
            assertTrue("crash written to the files dir", logged);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(attached);
            ReflectionHelpers.setStaticField(CrashHandler.class, "instance", attached);
        }

        final List<Integer> states = new ArrayList<>();
        MKGeneralListener listener = listener(states, 1);
        MKGeneralListener removed = listener(states, -1);
        // Adding the same listener twice still yields one report, and the removed listener gets
        // none, so the list holds just 2.
        app.addMapListener(listener);
        app.addMapListener(listener);
        app.addMapListener(removed);
        app.removeMapListener(removed);
        manager.reportNetworkState(2);
        assertEquals(List.of(2), states);
    }
}
