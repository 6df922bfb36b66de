/*
 * Checks ShareManager under Robolectric. Without the WeChat package a share only shows a toast and
 * builds no request. Once a package named com.tencent.mm is registered with the shadow package
 * manager, web pages and images reach WXAPIFactory.lastReq with the chosen scene, text and
 * thumbnail. An intent carrying a BaseResp is then passed through handleIntent to a handler. The
 * steps share one manager, the shadow package list and the static lastReq, so they run in order in
 * a single test.
 */
package com.ixradex.carpool.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 12: sharing through the WeChat SDK (ShareManager). */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Registers a PackageInfo that has only the WeChat package name set, so the availability check
     * that follows passes without version or other fields.
     */
    private void installWeChat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
    }

    /**
     * Decodes image bytes back into a bitmap and reports "WxH", so sizes are compared instead of
     * raw bytes. The decoder returns null for bytes it cannot read, and then this throws.
     */
    private static String size(byte[] png) {
        Bitmap b = BitmapFactory.decodeByteArray(png, 0, png.length);
        return b.getWidth() + "x" + b.getHeight();
    }

    @Test
    public void shareManagerSendsWebPagesAndImagesToTheGivenScene() {
        // lastReq is static and keeps its value between tests, so it is cleared to make the
        // assertNull below mean that nothing was sent.
        WXAPIFactory.lastReq = null;
        ShareManager manager = new ShareManager(app);
        manager.shareWebPage("http://share.example/page", "t", "d", null, true);
        assertEquals("您的没有安装微信，或微信的版本不支持此操作 >_<", ShadowToast.getTextOfLatestToast());
        assertNull(WXAPIFactory.lastReq);

        installWeChat();
        Bitmap icon = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        manager.shareWebPage("http://share.example/page", "page-title", "page-desc", icon, true);
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
        // The last argument true selects the timeline scene. The false passed to shareImage below
        // selects the session scene.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("http://share.example/page", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("page-title page-desc", req.message.title + " " + req.message.description);
        // A 20x10 icon becomes a thumbnail that keeps its own size.
        assertEquals("20x10", size(req.message.thumbData));

        manager.shareImage(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888), "img-title", "img-desc", false);
        req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("img-title img-desc", req.message.title + " " + req.message.description);
        assertEquals("300x200", size(((WXImageObject) req.message.mediaObject).imageData));
        // The 300x200 image arrives at full size, but its thumbnail comes out 150x150, so the
        // thumbnail is not a proportional shrink of the image.
        assertEquals("150x150", size(req.message.thumbData));

        // an intent from WeChat reaches the handler with what it carries
        BaseResp answer = new BaseResp();
        answer.transaction = "webpage42";
        List<Object> handled = new ArrayList<>();
        // The response is put under WXAPIFactory.EXTRA_RESP and must reach onResp. Anything also
        // passed to onReq would add a second element and fail the list comparison.
        manager.handleIntent(new Intent().putExtra(WXAPIFactory.EXTRA_RESP, answer), new IWXAPIEventHandler() {
            public void onReq(BaseReq req) {
                handled.add(req);
            }

            public void onResp(BaseResp resp) {
                handled.add(resp.transaction);
            }
        });
        assertEquals(List.of("webpage42"), handled);
    }
}
