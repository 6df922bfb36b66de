package com.ixradex.carpool.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.TextView;

import com.ixradex.TestSupport;
import com.ixradex.stub.BackEndServer;
import com.ixradex.carpool.R;
import com.ixradex.carpool.UpgradeService;
import com.ixradex.carpool.common.SharedDao;
import com.ixradex.model.Version;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 and 2: the splash, its version check against the back-end stand-in and the upgrade prompt. */
@RunWith(RobolectricTestRunner.class)
public class LogoActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @Test
    public void latestVersionGoesStraightOnAfterTwoSeconds() throws Exception {
        // Reporting versionCode 2, the latest, means no upgrade dialog appears.
        installedVersionCode(2);
        // Not a first launch, so the splash goes to the search form instead of the guide.
        new SharedDao(app).setFirstLaunchApp(false);
        long start = System.nanoTime();
        LogoActivity splash = launch();
        // The time is taken across launch, which waits for the next screen, so this checks that
        // the splash holds at least 2 s.
        assertTrue(System.nanoTime() - start >= 2_000_000_000L);
        assertEquals("内测版v1.0", ((TextView) splash.findViewById(R.id.txVersionName)).getText().toString());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(CarPoolActivity.class.getName(), next(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void notLatestOffersTheUpgradeAndGoesOnEitherWay() throws Exception {
        // the manifest's versionCode 1 is below the latest, 2; a first launch
        LogoActivity splash = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("检测到新版本", text(dialog, R.id.tvDialogMsgTitle).trim());
        assertEquals("新增按发车时间浏览拼车\n修复定位不准的问题\n", text(dialog, R.id.tvDialogMsgContent));
        // "以后再说" starts no upgrade and the splash still goes on.
        click(dialog, R.id.btnDialogMsgCancel, "以后再说");
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(AppGuideActivity.class.getName(), next(splash));
        assertTrue(splash.isFinishing());

        // a later launch
        new SharedDao(app).setFirstLaunchApp(false);
        // Without the reset, the first launch's dialog would still count as the latest and launch
        // would return at once.
        ShadowDialog.reset();
        splash = launch();
        dialog = ShadowDialog.getLatestDialog();
        // "现在升级" starts UpgradeService and the splash still goes on to the next screen.
        click(dialog, R.id.btnDialogMsgConfirm, "现在升级");
        assertUpgradeStarted();
        assertEquals(CarPoolActivity.class.getName(), next(splash));
    }

    @Test
    public void forcedUpgradeOnlyUpgradesOrExits() throws Exception {
        // A versionCode of 0 gets the forced upgrade, whose cancel button exits instead of
        // postponing.
        installedVersionCode(0);
        LogoActivity splash = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog, R.id.btnDialogMsgConfirm, "现在升级");
        assertUpgradeStarted();
        // After a forced upgrade starts, the dialog stays open and the splash stays, so the user
        // can only wait or exit.
        assertTrue(dialog.isShowing());
        assertFalse(splash.isFinishing());
        click(dialog, R.id.btnDialogMsgCancel, "退出程序");
        assertFalse(dialog.isShowing());
        assertTrue(splash.isFinishing());
        assertNull(next(splash));
    }

    @Test
    public void failedVersionCheckOrNoServerToastsAndGoesOn() throws Exception {
        installedVersionCode(-1); // the back-end stand-in rejects a negative VersionNum
        LogoActivity splash = launch();
        assertEquals("升级检查发生错误：VersionNum不是有效的版本号", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(AppGuideActivity.class.getName(), next(splash));
        assertTrue(splash.isFinishing());

        BackEndServer.stop(); // no back end at all: a network error
        try {
            // The previous toast is cleared so that launch waits for this run's toast.
            ShadowToast.reset();
            splash = launch();
            assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
            assertNull(ShadowDialog.getLatestDialog());
            assertEquals(AppGuideActivity.class.getName(), next(splash));
            assertTrue(splash.isFinishing());
        } finally {
            TestSupport.startServer();
        }
    }

    @Test
    public void leavingTheSplashBeforeTheCheckEndsShowsAndOpensNothing() throws Exception {
        ActivityController<LogoActivity> controller = Robolectric.buildActivity(LogoActivity.class).setup();
        LogoActivity splash = controller.get();
        // The private check task is read by reflection so the test can wait for it to end after
        // the activity is gone.
        Field field = LogoActivity.class.getDeclaredField("mCheckVersionTask");
        field.setAccessible(true);
        AsyncTask<?, ?, ?> task = (AsyncTask<?, ?, ?>) field.get(splash);
        splash.onBackPressed();
        controller.pause().stop().destroy();
        // Even once the check completes, the destroyed splash shows no dialog and starts no
        // screen.
        TestSupport.waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(next(splash));
    }

    /** The versionCode the package manager reports for the app (the manifest says 1). */
    private void installedVersionCode(int code) throws Exception {
        // The app's own PackageInfo is changed and installed again, replacing the versionCode the
        // splash reads.
        PackageManager pm = app.getPackageManager();
        PackageInfo info = pm.getPackageInfo(app.getPackageName(), 0);
        info.versionCode = code;
        shadowOf(pm).installPackage(info);
    }

    /** Starts the launcher activity and waits until it opens a screen, a dialog or a toast. */
    private static LogoActivity launch() throws Exception {
        LogoActivity splash = Robolectric.buildActivity(LogoActivity.class).setup().get();
        // Any of the three outcomes ends the wait: the next screen, the upgrade dialog or an error
        // toast.
        TestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null
                || ShadowDialog.getLatestDialog() != null || ShadowToast.getLatestToast() != null);
        return splash;
    }

    private void assertUpgradeStarted() {
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(UpgradeService.class.getName(), service.getComponent().getClassName());
        Version version = (Version) service.getSerializableExtra("upgradeInfo");
        assertEquals(2, version.getVersionCode());
        assertEquals("http://api.service.example/apk/carpool-2.apk", version.getUrl());
    }

    private static String next(Activity activity) {
        // This consumes the started intent, so a second call returns the next one, or null.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void click(Dialog dialog, int id, String label) {
        assertEquals(label, text(dialog, id));
        dialog.findViewById(id).performClick();
        // Idling the looper after the click runs the work that the click posted, such as starting
        // the service or the next screen.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
