/*
 * Sends web-page and image messages to WeChat through its SDK, either to a chat or to Moments. A
 * single IWXAPI is created lazily, registered with the app id and kept in a static field shared by
 * all instances, and every call gets it through checkApi(). Each share checks the supported API
 * level of the installed app, builds a media message, tags the request with a transaction id and
 * sends it. handleIntent passes WeChat's replies to a handler the caller supplies.
 */
package com.ixradex.carpool.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.ixradex.utils.ToastUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;

public class ShareManager {
	
	
	/**
	 * isSupport() compares the app's reported API level against this for both chat and Moments
	 * shares.
	 */
	public static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
	public final static String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
	private static final int THUMB_SIZE = 150; 
	
	/**
	 * Static, so the handle made from the first instance's application context serves every later
	 * instance.
	 */
	private static IWXAPI wxApi;
	private Context mContext;
	
	public boolean isSupport(){
		
		return checkApi().getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION;
	}
	
	
	public void shareWebPage(String webUrl,String title,String desc,Bitmap webIcon,boolean isMoment){
		
		if (!isSupport()) {
			ToastUtil.showToast(mContext, "您的没有安装微信，或微信的版本不支持此操作 >_<");
			return;
		}

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = webUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = desc;
		if (webIcon != null) {
			msg.thumbData = Util.bmpToByteArray(webIcon, false);
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction id is the type followed by the current milliseconds; for example,
		// "webpage" with 123456 gives "webpage123456".
		req.transaction = this.buildTransaction("webpage");
		req.message = msg;
		req.scene = isMoment ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        
		checkApi().sendReq(req);
	}
	
	public void shareImage(Bitmap bitmap,String title,String desc,boolean isMoment){
		
		if (!isSupport()) {
			ToastUtil.showToast(mContext, "您的没有安装微信，或微信的版本不支持此操作 >_<");
			return;
		}

		WXImageObject imgObj = new WXImageObject(bitmap);
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;
		msg.title = title;
		msg.description = desc;
		
		// The thumbnail is a 150 by 150 scaled copy. The source bitmap is recycled right after, so
		// callers must not use it again, and the true flag lets the byte conversion recycle the
		// thumbnail too.
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
		bitmap.recycle();
		msg.thumbData = Util.bmpToByteArray(thumbBmp, true);  // 设置缩略图

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = this.buildTransaction("img");
		req.message = msg;
		req.scene = isMoment ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		
		checkApi().sendReq(req);
	}
	
	public ShareManager(Context ctx){
		
		this.mContext = ctx.getApplicationContext();
		checkApi();
	}
	
	public void handleIntent(Intent intent,IWXAPIEventHandler eventHandler){
		checkApi().handleIntent(intent, eventHandler);
	}
	
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
	/**
	 * Synchronized, so concurrent first calls create and register only one handle.
	 */
	private synchronized IWXAPI checkApi(){
		if(wxApi==null){
			wxApi = WXAPIFactory.createWXAPI(mContext, WEIXIN_APP_ID, true);
			wxApi.registerApp(WEIXIN_APP_ID);
		}
		return wxApi;
	}

}
