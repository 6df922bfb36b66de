// Stand-in for the WeChat SDK's WXMediaMessage: the shared content and its thumbnail.
package com.tencent.mm.sdk.openapi;

import java.io.Serializable;

public class WXMediaMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Empty here; the SDK's IMediaObject declares type, checkArgs, serialize and unserialize.
     */
    public interface IMediaObject extends Serializable {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
