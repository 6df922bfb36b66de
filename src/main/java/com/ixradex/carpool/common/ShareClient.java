/*
 * Shares a ShareContent through ShareSDK to several messaging and social targets, and offers two
 * full-screen popups for picking a target. Each popup is inflated once and reused, and its buttons
 * all route through mOnClickListener, which starts the matching share and then dismisses both
 * popups. Every share method first checks that content is set; the WeChat targets also check that
 * the app is installed. It then shows a waiting toast, builds platform-specific parameters and
 * hands them to the platform with this object as the callback. Results come back to onComplete,
 * onError and onCancel, and only a completed Moments share is passed on to
 * onWeiMomentShareComplete.
 */
package com.ixradex.carpool.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ixradex.carpool.R;
import com.ixradex.carpool.model.ShareContent;
import com.ixradex.utils.LogUtils;
import com.ixradex.utils.ToastUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

public class ShareClient implements PlatformActionListener{
	
	public interface OnWeiMomentShareComplete{
		public void onComplete();
	}
	
	private Context mContext;
	
	/**
	 * Must be set before any share call; while it is null, every share method shows a toast and
	 * returns.
	 */
	private ShareContent shareContent = null;
	
	private OnWeiMomentShareComplete onWeiMomentShareComplete = null;

	public OnWeiMomentShareComplete getOnWeiMomentShareComplete() {
		return onWeiMomentShareComplete;
	}

	public void setOnWeiMomentShareComplete(
			OnWeiMomentShareComplete onWeiMomentShareComplete) {
		this.onWeiMomentShareComplete = onWeiMomentShareComplete;
	}

	/**
	 * ShareSDK is initialised on every construction. The context is kept as given and used for
	 * inflating popups, loading the icon and showing toasts.
	 */
	public ShareClient(Context ctx){
		this.mContext = ctx;
		
		ShareSDK.initSDK(mContext);
		
	}
	
	public ShareContent getShareContent() {
		return shareContent;
	}

	public void setShareContent(ShareContent shareContent) {
		this.shareContent = shareContent;
	}
	
	
	/**
	 * Built on first show and then reused, so later calls only show the existing popup.
	 */
	private PopupWindow menuPop = null;
	private PopupWindow momentPop = null;
	
	
	public void showMenuPop(View targetView){
		if(menuPop==null){
			View view = LayoutInflater.from(mContext).inflate(R.layout.layout_share_menu,null,false);
			// A tap on the full-screen root outside the buttons dismisses the popup.
			view.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					cancelPop();
				}
			});
			
			view.findViewById(R.id.vShareToWeiChat).setOnClickListener(mOnClickListener);
			view.findViewById(R.id.vShareToWeiMoment).setOnClickListener(mOnClickListener);
			view.findViewById(R.id.vShareToQQ).setOnClickListener(mOnClickListener);
			view.findViewById(R.id.vShareToMM).setOnClickListener(mOnClickListener);
			
			// Cancel has no case in mOnClickListener's switch, so it falls to default and only the
			// dismissal after the switch runs.
			view.findViewById(R.id.vCancelShare).setOnClickListener(mOnClickListener);
			
			// Full-screen size lets the root catch taps anywhere outside the buttons.
			menuPop = new PopupWindow(view,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			menuPop.setTouchable(true);
			menuPop.setFocusable(true);
			menuPop.setAnimationStyle(R.style.PopupAnimation);
			// PopupWindow needs a background drawable on older platform versions before Back and
			// outside touches can dismiss it.
			menuPop.setBackgroundDrawable(new BitmapDrawable());
		}
		
		menuPop.showAtLocation(targetView, Gravity.TOP, 0, 0);
		
	}
	
	public void showMomentPop(View targetView){
		if(momentPop==null){
			View view = LayoutInflater.from(mContext).inflate(R.layout.layout_share_moment,null,false);
			view.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					cancelPop();
				}
			});
			
			// This popup offers only the Moments target.
			view.findViewById(R.id.vShareToWeiMoment).setOnClickListener(mOnClickListener);
			
			view.findViewById(R.id.vCancelShare).setOnClickListener(mOnClickListener);
			
			momentPop = new PopupWindow(view,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			momentPop.setTouchable(true);
			momentPop.setFocusable(true);
			momentPop.setAnimationStyle(R.style.PopupAnimation);
			momentPop.setBackgroundDrawable(new BitmapDrawable());
		}
		
		momentPop.showAtLocation(targetView, Gravity.TOP, 0, 0);
		
	}
		
	private OnClickListener mOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			
			// Both popups share this listener, and the same view id in either popup maps to the
			// same action.
			switch (v.getId()) {
			case R.id.vShareToWeiChat:
				shareWeiChat();
				break;
			case R.id.vShareToWeiMoment:
				shareWeiChatMoments();
				break;
			case R.id.vShareToQQ:
				shareToQQ();
				break;
			case R.id.vShareToMM:
				shareToMMS();
				break;

			default:
				break;
			}
			
			// Runs after every case, including cancel and unknown ids, and dismisses both popups
			// whichever one was shown.
			cancelPop();
		}
		
	};
	
	/**
	 * Only null content is rejected; an empty title or URL still goes through.
	 */
	private boolean checkParams(){
		
		if(shareContent==null){
			ToastUtil.showToast(mContext, "分享内容不能为空！");
			return false;
		}
		
		return true;
	}
	
	protected void cancelPop(){
		if(menuPop!=null){
			menuPop.dismiss();
		}
		
		if(momentPop!=null){
			momentPop.dismiss();
		}
	}
	
	public void shareToQQ(){
		
		if(!checkParams()){
			return;
		}
		
		// The toast appears before the platform call, so it shows even when the share later fails
		// in onError.
		showShareTip();
	
		QQ.ShareParams sp = new QQ.ShareParams();
		sp.setTitle(shareContent.getTitle());
		sp.setTitleUrl(shareContent.getUrl());
		sp.setText(shareContent.getTitle());
		sp.setImageUrl("http://www.share-host.example/Content/mobile/carpool/share/logo1.png");
		Platform qq = ShareSDK.getPlatform(QQ.NAME);
		qq.setPlatformActionListener(this);
		qq.share(sp);

	}
	
	public void shareToSinaWeiBo(){
		
		if(!checkParams()){
			return;
		}
		
		showShareTip();
		
		// Weibo, SMS and mail get only the title as text, with no link.
		SinaWeibo.ShareParams sinaShareParam = new SinaWeibo.ShareParams();		
		sinaShareParam.setText(shareContent.getTitle());
		
		Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
		sina.setPlatformActionListener(this);
		sina.share(sinaShareParam);
	}
	
	
	public void shareToMMS(){
		
		if(!checkParams()){
			return;
		}
		
		showShareTip();
		
		ShortMessage.ShareParams shortMsgParams = new ShortMessage.ShareParams();
		shortMsgParams.setText(shareContent.getTitle());
		
		Platform mms = ShareSDK.getPlatform(ShortMessage.NAME);
		mms.setPlatformActionListener(this);
		mms.share(shortMsgParams);
	}
	
	public void shareToMail(){
		
		if(!checkParams()){
			return;
		}
		
		showShareTip();
		
		Email.ShareParams emailShareParams = new Email.ShareParams();
		emailShareParams.setText(shareContent.getTitle());

		Platform email = ShareSDK.getPlatform(Email.NAME); 
		email.setPlatformActionListener(this); 
		email.share(emailShareParams); 
	}
	
	public void shareWeiChat( ) {
		
		if(!checkParams()){
			return;
		}
		
		// Runs after the content check, so missing content and a missing app give different
		// toasts.
		if(!checkSupportWeiXin()){
			return;
		}
		
		showShareTip();
		
		Wechat.ShareParams shareparams = new Wechat.ShareParams();  
        shareparams.setTitle(shareContent.getTitle());  
        shareparams.setUrl(shareContent.getUrl());  
        
        // The launcher icon must be a bitmap drawable, because it is cast to BitmapDrawable to get
        // the thumbnail.
        Drawable logoDrawable = mContext.getResources().getDrawable(R.drawable.ic_launcher);
        Bitmap logoBitmap = ((BitmapDrawable)logoDrawable).getBitmap(); 
        
        shareparams.setImageData(logoBitmap);  
        shareparams.setShareType(Platform.SHARE_WEBPAGE);  
        
        Platform weixin = ShareSDK.getPlatform(Wechat.NAME); 
        weixin.setPlatformActionListener(this);
        weixin.share(shareparams);  
        
	}
	
	public boolean checkSupportWeiXin(){
		// Creates a new API handle on each call, separate from ShareManager's cached one, and
		// checks only that the app is installed, not its version.
		IWXAPI wxapi = WXAPIFactory.createWXAPI(mContext, ShareManager.WEIXIN_APP_ID, true);
		boolean result = wxapi.isWXAppInstalled();
		if(!result){
			ToastUtil.showToast(mContext, "您没有安装微信或微信版本不支持此操作 >_<");
		}
		return result;
	}
	
	
	private void showShareTip(){
		ToastUtil.showToast(mContext, "正在发起分享，请稍等 ^_^");
	}
	
	
	public void shareWeiChatMoments() {
		
		if(!checkParams()){
			return;
		}
		
		if(!checkSupportWeiXin()){
			return;
		}
		
		showShareTip();
		WechatMoments.ShareParams momentsParams = new WechatMoments.ShareParams();
        momentsParams.setTitle(shareContent.getTitle());  
        momentsParams.setUrl(shareContent.getUrl());
        
        LogUtils.logMethod(shareContent.getUrl());
        
        Drawable logoDrawable = mContext.getResources().getDrawable(R.drawable.ic_launcher);
        Bitmap logoBitmap = ((BitmapDrawable)logoDrawable).getBitmap(); 
     
        momentsParams.setImageData(logoBitmap);  
        momentsParams.setShareType(Platform.SHARE_WEBPAGE);  
        Platform moments = ShareSDK.getPlatform(WechatMoments.NAME); 
        moments.setPlatformActionListener(this);
        moments.share(momentsParams);  
    }

	@Override
	public void onCancel(Platform platform, int action) {
		LogUtils.logMethod("");
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
		LogUtils.logMethod("");
		
		// The platform name decides: completions from QQ, WeChat chat and the other targets are
		// only logged.
		if(onWeiMomentShareComplete!=null && WechatMoments.NAME.equals(platform.getName()))
			onWeiMomentShareComplete.onComplete();
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		
		// Every error gives the same toast, while a cancellation gives none.
		throwable.printStackTrace();
		
		ToastUtil.showToast(mContext, "分享失败");
		
	}
 
}
