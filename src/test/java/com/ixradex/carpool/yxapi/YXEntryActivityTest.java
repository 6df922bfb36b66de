/*
 * Checks that YXEntryActivity is declared exported in the manifest, so another app can start it.
 * Started with an intent that holds a YXMessage under YixinHandlerActivity.EXTRA_MESSAGE, it must
 * already be finishing when setup returns.
 */
package com.ixradex.carpool.yxapi;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import cn.sharesdk.yixin.utils.YXMessage;
import cn.sharesdk.yixin.utils.YixinHandlerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 13 of JOBS.md: Yixin calls back into YXEntryActivity, which the manifest opens to it. */
@RunWith(RobolectricTestRunner.class)
public class YXEntryActivityTest {

    @Test
    public void yixinCanStartItWithAMessageAndItCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app.getPackageManager().getActivityInfo(new ComponentName(app, YXEntryActivity.class), 0).exported);
        // The target is named by package and class string, as an intent coming from outside the
        // app names it.
        Intent callback = new Intent().setClassName(app.getPackageName(), "com.ixradex.carpool.yxapi.YXEntryActivity")
                .putExtra(YixinHandlerActivity.EXTRA_MESSAGE, new YXMessage());
        // setup() runs create, start and resume. isFinishing() being true means finish() was
        // called during one of them.
        assertTrue(Robolectric.buildActivity(YXEntryActivity.class, callback).setup().get().isFinishing());
    }
}
