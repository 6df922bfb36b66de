// Stand-in for ShareSDK's entry point: initSDK sets up one Platform per name; getPlatform gives
// it (null before initSDK or for an unknown name).
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

public class ShareSDK {
    private static HashMap<String, Platform> platforms;

    public static synchronized void initSDK(Context context) {
        if (platforms == null) {
            platforms = new HashMap<String, Platform>();
            // The context is unused, and the platforms are a fixed six, not those listed in the
            // app's ShareSDK configuration.
            for (Platform p : new Platform[]{new QQ(), new SinaWeibo(), new ShortMessage(), new Email(),
                    new Wechat(), new WechatMoments()}) {
                platforms.put(p.getName(), p);
            }
        }
    }

    public static synchronized Platform getPlatform(String name) {
        return platforms == null ? null : platforms.get(name);
    }
}
