// Stand-in for ShareSDK's Yixin YXMessage: a message Yixin hands back to the app.
package cn.sharesdk.yixin.utils;

import java.io.Serializable;

public class YXMessage implements Serializable {
    private static final long serialVersionUID = 1L;
}
