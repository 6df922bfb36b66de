/*
 * Adds the app's authentication headers to an outgoing Apache HttpClient request.
 */
package com.ixradex.net;

import com.ixradex.utils.StringUtils;

import org.apache.http.client.methods.HttpUriRequest;

public class HttpUtil {

    /**
     * 添加基本的认证信息
     * @param httpRequest 请求
     */
    public static void addAuthHeaderToRequest(HttpUriRequest httpRequest){
        String appId = "YOUR_APP_ID";
        String appKey = "YOUR_APP_KEY";
        // Seconds since the epoch, taken once so that the timestamp header and the token carry the
        // same value.
        String timestatmp = String.valueOf(System.currentTimeMillis()/1000);
        httpRequest.addHeader("appid",appId);
        httpRequest.addHeader("appkey",appKey);
        httpRequest.addHeader("timestamp",timestatmp);
        // The token is appId, the timestamp and the MD5 of appId+timestamp+appKey, joined by
        // commas. addHeader appends rather than replaces, so calling this twice on one request
        // gives duplicate headers.
        httpRequest.addHeader("exiu-token",new StringBuffer().append(appId).append(",")
                .append(timestatmp).append(",").append(StringUtils.getMD5(appId+timestatmp+appKey))
                .toString());
    }

}
