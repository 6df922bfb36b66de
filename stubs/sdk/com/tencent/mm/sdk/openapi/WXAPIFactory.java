// Stand-in for the WeChat SDK's WXAPIFactory. WeChat counts as installed when the package
// com.tencent.mm is. A request sent to it is kept in lastReq; handleIntent gives the handler the
// BaseReq or BaseResp stored in the intent extra EXTRA_REQ or EXTRA_RESP.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class WXAPIFactory {
    public static final String EXTRA_REQ = "com.tencent.mm.sdk.openapi.req";
    public static final String EXTRA_RESP = "com.tencent.mm.sdk.openapi.resp";
    // The API level the installed WeChat answers with (timeline sharing supported).
    public static final int SUPPORTED_API = 0x21020001;
    public static volatile BaseReq lastReq;

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        // appId and checkSignature are ignored here; the SDK keeps the app id and can check the
        // WeChat app's signature.
        return new WXApi(context.getApplicationContext());
    }

    private static class WXApi implements IWXAPI {
        private final Context context;

        WXApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public int getWXAppSupportAPI() {
            return isWXAppInstalled() ? SUPPORTED_API : 0;
        }

        // With no WeChat there is no one to hand the request to.
        @Override
        public boolean sendReq(BaseReq req) {
            if (!isWXAppInstalled()) {
                return false;
            }
            // WeChat is never opened here, while the SDK's sendReq launches WeChat with the
            // request.
            lastReq = req;
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            BaseReq req = (BaseReq) intent.getSerializableExtra(EXTRA_REQ);
            BaseResp resp = (BaseResp) intent.getSerializableExtra(EXTRA_RESP);
            if (req != null) {
                handler.onReq(req);
            } else if (resp != null) {
                handler.onResp(resp);
            }
            return req != null || resp != null;
        }
    }
}
