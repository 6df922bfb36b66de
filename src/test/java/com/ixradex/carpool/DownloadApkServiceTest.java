package com.ixradex.carpool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.ixradex.TestSupport;
import com.ixradex.carpool.activity.CarPoolActivity;
import com.ixradex.stub.BackEndServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 11: publishing through the owner app, or downloading it first. */
@RunWith(RobolectricTestRunner.class)
public class DownloadApkServiceTest {
    /**
     * The notification id that the service uses for both its progress notification and its failure
     * notification.
     */
    private static final int DOWNLOADING_ID = 20;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @Test
    public void publishOpensTheOwnerAppOrOffersItsDownload() throws Exception {
        CarPoolActivity screen = Robolectric.buildActivity(CarPoolActivity.class).setup().get();
        screen.findViewById(R.id.btnToPublish).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您将下载“爱车锦衣卫”，完成发布拼车信息",
                ((TextView) dialog.findViewById(R.id.tvDialogMsgContent)).getText().toString());
        TextView confirm = (TextView) dialog.findViewById(R.id.btnDialogMsgConfirm);
        assertEquals("确定", confirm.getText().toString());
        // Confirming does not download anything in this thread; it only starts the service, whose
        // intent the shadow application records.
        confirm.performClick();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DownloadApkService.class.getName(), service.getComponent().getClassName());
        // The name extra becomes both the notification title and the saved file name, as in
        // 爱车锦衣卫.apk.
        assertEquals("https://downloads.example/apk/car_owner.apk", service.getStringExtra("downloadUrl"));
        assertEquals("爱车锦衣卫", service.getStringExtra("downloadName"));
        // the owner app comes over https from the stand-in
        UpgradeServiceTest.assertProgress(UpgradeServiceTest.runDownload(start(service), DOWNLOADING_ID), "爱车锦衣卫.apk正在下载");
        UpgradeServiceTest.assertInstaller("爱车锦衣卫.apk", "downloads.example/apk/car_owner.apk");

        // Once a package with this name is registered in the shadow package manager, the publish
        // button launches the app's activity instead of showing the download dialog.
        PackageInfo owner = new PackageInfo();
        owner.packageName = "com.ixradex.carowner";
        shadowOf(app.getPackageManager()).installPackage(owner);
        screen.findViewById(R.id.btnToPublish).performClick();
        assertEquals(new ComponentName("com.ixradex.carowner", "com.ixradex.carowner.activity.login.IntroducePageActivity"),
                shadowOf(screen).getNextStartedActivity().getComponent());
    }

    @Test
    public void downloadsTheApkOverHttpAndOpensTheInstaller() throws Exception {
        // A plain http URL with a different path still saves to 爱车锦衣卫.apk, because the file name
        // comes from downloadName and not from the URL.
        DownloadApkService service = start(download("http://downloads.example/apk/carowner.apk"));
        UpgradeServiceTest.assertProgress(UpgradeServiceTest.runDownload(service, DOWNLOADING_ID), "爱车锦衣卫.apk正在下载");
        UpgradeServiceTest.assertInstaller("爱车锦衣卫.apk", "downloads.example/apk/carowner.apk");
    }

    @Test
    public void downloadWithNoBackEndIsReported() throws Exception {
        BackEndServer.stop();
        try {
            UpgradeServiceTest.assertFailure(start(download("https://downloads.example/apk/car_owner.apk")), DOWNLOADING_ID, "爱车锦衣卫.apk");
        } finally {
            TestSupport.startServer();
        }
    }

    private static Intent download(String url) {
        return new Intent().putExtra("downloadUrl", url).putExtra("downloadName", "爱车锦衣卫");
    }

    private static DownloadApkService start(Intent intent) {
        // the main looper is not run here, so no step of the download is missed
        DownloadApkService service = Robolectric.buildService(DownloadApkService.class).create().get();
        // onStartCommand is called directly with startId 1 instead of through the Android service
        // lifecycle.
        service.onStartCommand(intent, 0, 1);
        return service;
    }
}
