// Stand-in for the WeChat SDK's BaseResp: WeChat's answer to a request (errCode 0 = ok).
package com.tencent.mm.sdk.openapi;

import java.io.Serializable;

public class BaseResp implements Serializable {
    private static final long serialVersionUID = 1L;
    public int errCode;
    public String transaction;
}
