package com.tencent.mm.sdk.openapi;

// Stand-in for the WeChat SDK's WXWebpageObject: a shared web page.
public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    private static final long serialVersionUID = 1L;
    public String webpageUrl;
}
