// Stand-in for the WeChat SDK's SendMessageToWX: sharing a message to a chat or to Moments.
package com.tencent.mm.sdk.openapi;

public final class SendMessageToWX {
    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {
        private static final long serialVersionUID = 1L;
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;
    }
}
