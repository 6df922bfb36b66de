package com.ixradex.carpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixradex.TestSupport;
import com.ixradex.model.Version;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 3: the upgrade download from the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeServiceTest {
    private static final String APK = "api.service.example/apk/carpool-"; // served by the stand-in
    private static final int DOWNLOADING_ID = 0x12;

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @Test
    public void downloadsTheUpgradeAndOpensTheInstaller() throws Exception {
        UpgradeService service = start(upgrade(2, "http://" + APK + "2.apk"));
        // The first start only toasts that the download is being prepared.
        assertEquals("正在准备下载", ShadowToast.getTextOfLatestToast());
        assertProgress(runDownload(service, DOWNLOADING_ID), "拼车正在下载");
        assertInstaller("拼车.apk", APK + "2.apk");
        // After a successful download the progress notification is cancelled, so nothing is left
        // under the id.
        assertNull(shadowOf(notifications(service)).getNotification(DOWNLOADING_ID));
    }

    @Test
    public void newerVersionRestartsTheDownload() throws Exception {
        UpgradeService service = start(upgrade(2, "http://" + APK + "2.apk"));
        // A start carrying a newer versionCode replaces the running download; repeating the same
        // version (startId 3) only toasts "正在下载".
        service.onStartCommand(upgrade(3, "http://" + APK + "3.apk"), 0, 2);
        service.onStartCommand(upgrade(3, "http://" + APK + "3.apk"), 0, 3);
        assertEquals("正在下载", ShadowToast.getTextOfLatestToast());
        runDownload(service, DOWNLOADING_ID);
        assertInstaller("拼车.apk", APK + "3.apk");
        // Exactly one installer is opened: assertInstaller consumed it, and there is no second one
        // for the replaced version-2 download.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void failedDownloadIsReported() throws Exception {
        // The .zip path makes the download fail, so the service reports failure instead of opening
        // an installer.
        UpgradeService service = start(upgrade(2, "http://" + APK + "2.zip"));
        assertFailure(service, DOWNLOADING_ID, "拼车");
    }

    /** Starts the service without running the main looper, so no step of the download is missed. */
    private static UpgradeService start(Intent intent) {
        UpgradeService service = Robolectric.buildService(UpgradeService.class).create().get();
        service.onStartCommand(intent, 0, 1);
        return service;
    }

    private static Intent upgrade(int versionCode, String url) {
        Version v = new Version();
        v.setVersionCode(versionCode);
        v.setUrl(url);
        return new Intent().putExtra("upgradeInfo", v);
    }

    private static NotificationManager notifications(Service service) {
        return (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Runs the main looper task by task until the service stops; returns the last progress notification shown. */
    static Notification runDownload(Service service, int id) throws Exception {
        Notification progress = null;
        long end = System.nanoTime() + 10_000_000_000L;
        // The loop ends on stopSelf, which the service reaches after both success and failure.
        while (!shadowOf(service).isStoppedBySelf()) {
            assertTrue("timed out", System.nanoTime() < end);
            // When the looper is idle the worker thread is still busy, so the loop sleeps;
            // otherwise it runs exactly one task so that every notification update can be sampled
            // before the next one replaces it.
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(10);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            Notification n = shadowOf(notifications(service)).getNotification(id);
            // Only notifications using the custom progress layout count; the failure notification
            // under the same id uses the standard title and text instead and is ignored.
            if (n != null && n.contentView != null && n.contentView.getLayoutId() == R.layout.view_download_notify) {
                progress = n;
            }
        }
        return progress;
    }

    static void assertProgress(Notification progress, String title) {
        assertNotNull(progress);
        // The RemoteViews are inflated into a real view so their texts can be read.
        View view = progress.contentView.apply(RuntimeEnvironment.getApplication(), null);
        assertEquals(title, ((TextView) view.findViewById(R.id.tvDownloadNotifyTitle)).getText().toString());
        // The percent text must be digits followed by %, for example 42%.
        assertTrue(((TextView) view.findViewById(R.id.tvDownloadNotifyPercent)).getText().toString().matches("\\d+%"));
    }

    /** The installer intent for the downloaded file, which holds the stand-in apk served for the URL. */
    static void assertInstaller(String fileName, String hostAndPath) throws Exception {
        // The downloaded file is expected under its plain name in the app's files directory.
        File apk = new File(RuntimeEnvironment.getApplication().getFilesDir(), fileName);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.fromFile(apk), intent.getData());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // The apk is read as a zip, and its asset names the host and path it was served for, so
        // this proves which URL was fetched whatever the scheme was.
        try (ZipFile zip = new ZipFile(apk)) {
            assertEquals("stand-in apk " + hostAndPath + "\n", new String(
                    zip.getInputStream(zip.getEntry("assets/stand-in.txt")).readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** A download that fails: the "下载失败" notification and toast, no installer. */
    static void assertFailure(Service service, int id, String title) throws Exception {
        // A failed download must never have shown a progress notification.
        assertNull(runDownload(service, id));
        // The failure notification reuses the progress id, so it replaces the progress
        // notification.
        Notification error = shadowOf(notifications(service)).getNotification(id);
        assertEquals(title, error.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("下载失败", error.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
