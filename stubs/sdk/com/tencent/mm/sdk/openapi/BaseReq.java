// Stand-in for the WeChat SDK's BaseReq: a request between the app and WeChat.
package com.tencent.mm.sdk.openapi;

import java.io.Serializable;

public class BaseReq implements Serializable {
    private static final long serialVersionUID = 1L;
    public String transaction;
}
