/*
 * Activity that receives Yixin share callbacks; incoming messages are accepted and ignored.
 */
package com.ixradex.carpool.yxapi;

import cn.sharesdk.yixin.utils.YXMessage;
import cn.sharesdk.yixin.utils.YixinHandlerActivity;

/**
 * 易信回调Activity
 */
public class YXEntryActivity extends YixinHandlerActivity {

    @Override
    public void onReceiveMessageFromYX(YXMessage message) {
    }
}
