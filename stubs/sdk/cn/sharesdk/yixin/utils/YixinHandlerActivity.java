// Stand-in for ShareSDK's YixinHandlerActivity: Yixin starts it with a YXMessage in the intent
// extra EXTRA_MESSAGE; the message goes to onReceiveMessageFromYX and the activity closes.
package cn.sharesdk.yixin.utils;

import android.app.Activity;
import android.os.Bundle;

public abstract class YixinHandlerActivity extends Activity {
    public static final String EXTRA_MESSAGE = "cn.sharesdk.yixin.utils.YXMessage";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YXMessage message = (YXMessage) getIntent().getSerializableExtra(EXTRA_MESSAGE);
        if (message != null) {
            onReceiveMessageFromYX(message);
        }
        finish();
    }

    public abstract void onReceiveMessageFromYX(YXMessage message);
}
