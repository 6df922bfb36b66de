// Stand-in for the WeChat SDK's WXImageObject: a shared image, copied as PNG bytes at once so the
// bitmap may be recycled afterwards.
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

import com.tencent.mm.sdk.platformtools.Util;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    private static final long serialVersionUID = 1L;
    public byte[] imageData;

    public WXImageObject(Bitmap bitmap) {
        imageData = Util.bmpToByteArray(bitmap, false);
    }
}
