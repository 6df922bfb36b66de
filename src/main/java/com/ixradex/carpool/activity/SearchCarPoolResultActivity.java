/*
 * Shows carpool search results on a map for a start date and two areas passed in the launching
 * intent. Once the map finishes loading, overlays are attached and a location client starts; the
 * first acceptable fix stops it, centers the map and runs a SearchTask. Results fill the carpool
 * overlay, and the first non-empty list of departure hours fills the bottom ViewPager, whose page
 * changes then rerun the search for the chosen hour. ShareTask and shareToWeiMoments fetch share
 * content and pass it on to the share client, and a publish-success broadcast also reruns the
 * search.
 */
package com.ixradex.carpool.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapView;
import com.ixradex.carpool.DownloadApkService;
import com.ixradex.carpool.ExiuApplication;
import com.ixradex.carpool.R;
import com.ixradex.carpool.common.ShareClient;
import com.ixradex.carpool.common.SharedDao;
import com.ixradex.carpool.common.UserEventManager;
import com.ixradex.carpool.model.CarPool;
import com.ixradex.carpool.model.CarPoolResult;
import com.ixradex.carpool.model.ShareContent;
import com.ixradex.carpool.net.CarPoolRequester;
import com.ixradex.carpool.net.NetRequester;
import com.ixradex.carpool.view.CarPoolListOverlay;
import com.ixradex.carpool.view.ExiuLocationOverlay;
import com.ixradex.carpool.view.MessageDialog;
import com.ixradex.common.EXLocationProvider;
import com.ixradex.exception.EXNetException;
import com.ixradex.exception.EXServiceException;
import com.ixradex.model.Area;
import com.ixradex.model.EXGeoPoint;
import com.ixradex.utils.AsyncTask;
import com.ixradex.utils.BaseMKMapViewListener;
import com.ixradex.utils.CollectionUtils;
import com.ixradex.utils.DateUtil;
import com.ixradex.utils.LogUtils;
import com.ixradex.utils.MapUtil;
import com.ixradex.utils.StringUtils;
import com.ixradex.utils.SystemUtils;
import com.ixradex.utils.ToastUtil;
import com.ixradex.utils.ViewUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchCarPoolResultActivity extends AbsBaseActivity implements ViewPager.OnPageChangeListener {

	/**
	 * Puts the date and both areas into the intent under the keys that initData reads back; the
	 * areas must be Serializable, since initData reads them with getSerializableExtra.
	 */
	public static void launch(Activity activity,String startDate,Area startArea, Area endArea) {

		Intent intent = new Intent(activity, SearchCarPoolResultActivity.class);
		intent.putExtra("start_data", startDate);
		intent.putExtra("start_area", startArea);
		intent.putExtra("end_area", endArea);
		activity.startActivity(intent);

	}

	// 数据
	private List<Integer> timeList = null;
	private Area startArea;
	private Area endArea;
	private String startDate = null;
	/**
	 * Hour of day for the search. It stays null until the first result arrives, so the first
	 * search sends the date alone.
	 */
	private Integer searchTime = null;

	private BMapManager bMapManager = null;

	private LocationClient mLocationClient;

	// 视图
	private MapView mapView = null;
	private ViewPager vpCarPoolDate = null;
	private View vNoResultTip = null;
	private TextView txCarPoolTitle = null;
	private View vShare = null;
	
	//适配器
	private TimesPagerAdapter timesPagerAdapter = null;

	
	
	// 拼车轧点列表覆盖物
	private CarPoolListOverlay carPoolListOverlay = null;
	// 当前位置覆盖物
	private ExiuLocationOverlay exiuLocationOverlay = null;

	

	/**
	 * Order matters: userEventManager and mShareClient must exist before initView wires listeners
	 * that use them, and initLocationRequest must run before initView because the map-load
	 * callback calls mLocationClient.start().
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		bMapManager = ((ExiuApplication) getApplication()).getBMapManager();

		setContentView(R.layout.activity_search_car_pool);

		userEventManager = new UserEventManager(this);
		mShareClient = new ShareClient(this);
		initData();
		initLocationRequest();
		initView();
		
		// Registered on the application context, so onDestroy must unregister on that same
		// context.
		getApplicationContext().registerReceiver(mPublishSuccessReceiver, new IntentFilter(ExiuApplication.ACTION_PUBLISH_CARPOOL_SUCCESS));
	}

	// 地图定位
	private void initLocationRequest() {
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(mBDLocationListener);

		// Asks for bd09ll coordinates every 2000 ms, with GPS on, no address lookup and no cached
		// fixes. The client is only configured here; it starts after the map loads.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setIsNeedAddress(false);
		option.setCoorType("bd09ll");
		option.setScanSpan(2000);
		option.disableCache(true);
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		mLocationClient.setLocOption(option);

	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mapView.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver that onCreate registered, then stops the location client and
		// removes the overlays before destroying the map view.
		getApplicationContext().unregisterReceiver(mPublishSuccessReceiver);
		super.onDestroy();
		if (mLocationClient != null) {
			mLocationClient.stop();
			mLocationClient.unRegisterLocationListener(mBDLocationListener);
		}

		if (exiuLocationOverlay != null) {
			exiuLocationOverlay.removeFromMap();
		}
		if (carPoolListOverlay != null) {
			carPoolListOverlay.destory();
		}

		mapView.destroy();

	}

	private void initData() {
		startDate = (String)getIntent().getSerializableExtra("start_data");
		startArea = (Area) getIntent().getSerializableExtra("start_area");
		endArea = (Area) getIntent().getSerializableExtra("end_area");
	}

	private void initView() {
		mapView = (MapView) findViewById(R.id.mapView);
		// Starts at zoom 13 on the last known location, which is shown until a fresh fix arrives.
		mapView.getController().setZoom(13);
		mapView.getController().setCenter(
				EXLocationProvider
						.getInstance(mapView.getContext().getApplicationContext())
						.getLastLocationPoint().toGeoPont());
		mapView.regMapViewListener(bMapManager, new BaseMKMapViewListener() {
			@Override
			public void onMapLoadFinish() {
				super.onMapLoadFinish();
				// Overlays are attached before locating starts, because the location callback
				// writes into exiuLocationOverlay.
				attatchOverlay();

				showProgress("正在确定您的位置...", true,
						new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface dialog) {
								// Cancelling the locating dialog stops the client and closes the
								// screen, since no search can run without a location.
								mLocationClient.stop();
								finish();
							}
						});
				mLocationClient.start();
			}
		});

		vpCarPoolDate = (ViewPager) findViewById(R.id.vpCarPoolDate);
		timesPagerAdapter = new TimesPagerAdapter();
		vpCarPoolDate.setAdapter(timesPagerAdapter);
		// Page changes are ignored until SearchTask has loaded the hour list; onPostExecute then
		// installs this activity as the listener.
		vpCarPoolDate.setOnPageChangeListener(null);
		
		
		vNoResultTip = findViewById(R.id.vNoResultTip);
		vNoResultTip.setOnClickListener(onClickListenerImpl);
		txCarPoolTitle = (TextView) findViewById(R.id.txCarPoolTitle);
		vShare = findViewById(R.id.vShare);
		vShare.setOnClickListener(onClickListenerImpl);
	}

	protected void attatchOverlay() {
		exiuLocationOverlay = new ExiuLocationOverlay(mapView);
		exiuLocationOverlay.setAutoUpdate(false);
		exiuLocationOverlay.addToMap();
		carPoolListOverlay = new CarPoolListOverlay(mapView);
		carPoolListOverlay.setOnPhoneViewClickListener(new CarPoolListOverlay.OnPhoneViewClickListener() {
			
			// While the share prompt flag is set and WeChat is supported, the dial is deferred.
			// The completion callback clears the flag and the callback, then calls onClick again,
			// which now takes the dial branch. shareDirectly is false, so the share popup is shown
			// first.
			@Override
			public void onClick(final CarPool carPool) {
				SharedDao sharedDao = new SharedDao(getApplicationContext());
				boolean notifyShare = sharedDao.isNotifyShare();
				if(notifyShare && mShareClient.checkSupportWeiXin()){
					// 先分享到朋友圈，分享完成后再拨打电话
					mShareClient.setOnWeiMomentShareComplete(new ShareClient.OnWeiMomentShareComplete() {
						
						@Override
						public void onComplete() {
							SharedDao sharedDao = new SharedDao(getApplicationContext());
							sharedDao.setNotifyShare(false);
							mShareClient.setOnWeiMomentShareComplete(null);
							onClick(carPool);
						}
					});
					shareToWeiMoments(false,null);
				}else{
					String phoneNo = carPool.getPhone();
					userEventManager.addEvent(UserEventManager.createCallCarPool(null, "拨打"+phoneNo+"拼车电话"));
					// Opens the dialer with the number filled in rather than calling directly.
					Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+phoneNo));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
				
			}
		});
		carPoolListOverlay.addToMap();

		mapView.refresh();
	}

	// 定位监听
	private BDLocationListener mBDLocationListener = new BDLocationListener() {

		@Override
		public void onReceivePoi(BDLocation location) {

		}

		@Override
		public void onReceiveLocation(BDLocation bdLocation) {
			LogUtils.logMethod(bdLocation);
			// The locationPoint null check makes only the first accepted fix count, even though
			// the client keeps firing every two seconds until it is stopped.
			if (bdLocation != null && locationPoint == null) {
				locationPoint = new EXGeoPoint(bdLocation.getLatitude(),
						bdLocation.getLongitude());
				// A fix is accepted only when both E6 coordinates are positive. Otherwise
				// locationPoint is reset to null so the next callback tries again.
				if (locationPoint.getLatE6() > 0 && locationPoint.getLngE6() > 0) {
					dismissProgress();
					mLocationClient.stop();

					LocationData locationData = new LocationData();
					locationData.latitude = bdLocation.getLatitude();
					locationData.longitude = bdLocation.getLongitude();
					locationData.accuracy = bdLocation.getRadius();
					locationData.direction = bdLocation.getDerect();
					exiuLocationOverlay.setData(locationData);
					mapView.refresh();
					mapView.getController()
							.setCenter(locationPoint.toGeoPont());
					// Searches only after locationPoint is set, because SearchTask sends it to the
					// server and uses it to center the map.
					loadSearchResult();
				} else {
					locationPoint = null;
				}

			}

		}
	};

	// 当前位置
	private EXGeoPoint locationPoint = null;

	private UserEventManager userEventManager = null;
	
	
	// 按钮监听
	private View.OnClickListener onClickListenerImpl = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.vShare:
					// The share button clears any pending dial callback and asks for a direct
					// share.
					mShareClient.setOnWeiMomentShareComplete(null);
					shareToWeiMoments(true,null);
				break;

			case R.id.vNoResultTip:
				// If the app with that package is installed, its intro activity is opened in a new
				// task. Otherwise a dialog offers to download it, and only the confirm button
				// acts.
				if(SystemUtils.isIntalled(getApplicationContext(), "com.ixradex.carowner")){
					ToastUtil.showToast(getApplicationContext(), "请在“爱车锦衣卫”中完成发布操作  ^_^ ");
					Intent intent = new Intent();
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					ComponentName componentName = new ComponentName("com.ixradex.carowner", "com.ixradex.carowner.activity.login.IntroducePageActivity");
					intent.setComponent(componentName);
					startActivity(intent);
				}else{
					MessageDialog.createDialogForText(SearchCarPoolResultActivity.this, null, "您将下载“爱车锦衣卫”，完成发布拼车信息", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
						}
					}, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							downloadCarOwner();
						}
					}, "取消", "确定").show();
				}
				break;
			}
		}
	};
	
	
	// 分享的任务
	private ShareTask mShareTask = null;

	/**
	 * Fetches share content in the background and hands it back to shareToWeiMoments with the same
	 * shareDirectly flag.
	 */
	private class ShareTask extends AsyncTask<Void, Void, ShareContent> {
		private String error = null;
		private boolean shareDirectly = false;
		public ShareTask(boolean shareDirectly){
			this.shareDirectly = shareDirectly;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress("获取分享内容...", true, new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialogInterface) {
					// Cancelling the progress dialog clears mShareTask so a later share can start
					// a new task, and cancel(true) stops the result from being used.
					mShareTask = null;
					cancel(true);
				}
			});
		}

		@Override
		protected ShareContent doInBackground(Void... voids) {
			try {
				JSONObject jData = new JSONObject();
				// 有选中的拼车则分享该拼车，否则分享当前搜索条件
				CarPool focusedCarPool = carPoolListOverlay.getFocusedItem();				
				try {
					if(focusedCarPool != null){
						jData.put("CarPoolId", focusedCarPool.getId());
					}else{
						jData.put("FromTime",getFromDateTimeStr());
						jData.put("FromAreaCode",startArea.getCode());
						jData.put("ToAreaCode",endArea.getCode());
						jData.put("Lng",locationPoint.getLngE6());
						jData.put("Lat",locationPoint.getLatE6());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// A network or service failure leaves a message in error and the method returns
				// null; onPostExecute reports that and clears the pending dial callback.
				return new NetRequester(SearchCarPoolResultActivity.this).getShareContent(focusedCarPool != null ? "2" : "3", jData);
			} catch (EXNetException e) {
				e.printStackTrace();
				error = "网络连接错误";
			} catch (EXServiceException e) {
				e.printStackTrace();
				error = e.getErrorMsg();
			}
			return null;
		}

		@Override
		protected void onPostExecute(ShareContent result) {
			super.onPostExecute(result);
			dismissProgress();
			mShareTask = null;
			if (!isCancelled()) {
				if (StringUtils.isNotBlank(error)) {
					mShareClient.setOnWeiMomentShareComplete(null);
					ToastUtil.showToast(getApplicationContext(), error);
				} else if (result == null) {
					mShareClient.setOnWeiMomentShareComplete(null);
					ToastUtil.showToast(getApplicationContext(), "获取分享内容失败");
				} else {
					shareToWeiMoments(shareDirectly, result);
				}
			}
		}
	}


	
	
	protected void shareToWeiMoments( boolean shareDirectly,ShareContent shareContent) {
		// With content, the share happens at once or through a popup anchored on vShare. Without
		// it, a ShareTask is started unless one is still running, and that task calls back here
		// once content arrives.
		if (shareContent != null) {
			mShareClient.setShareContent(shareContent);
			if(shareDirectly){
				mShareClient.shareWeiChatMoments();
			}else{
				mShareClient.showMomentPop(vShare);
			}
				
			} else {
				// 没有分享内容时先获取，已有任务在执行则不重复获取
				if (mShareTask == null || mShareTask.getStatus() == AsyncTask.Status.FINISHED) {
					mShareTask = new ShareTask(shareDirectly);
					mShareTask.execute();
				}
			}
		}	private ShareClient mShareClient = null;

	/**
	 * URL-encodes the trimmed text as UTF-8 and returns null if the encoding is rejected; a null
	 * param fails at trim().
	 */
	public static String dealParams(String param) {

		String dstChars = null;
		try {
			dstChars = URLEncoder.encode(param.trim(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return dstChars;
	}

	
	/**
	 * Hands the download to DownloadApkService, which gets the file address and a display title.
	 */
	private void downloadCarOwner(){
		
			DownloadApkService.startService(this,"http://downloads.example/apk/carowner.apk","爱车锦衣卫");
			
	}

	protected void loadSearchResult() {
		// Each call starts a new task; earlier ones keep running.
		new SearchTask().execute();
	}

	// 轧点搜索的任务
	private class SearchTask extends AsyncTask<Void, Void, CarPoolResult> {

		String error;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The no-result tip is hidden while loading, so an old tip isn't left showing.
			vNoResultTip.setVisibility(View.INVISIBLE);
			showProgress("正在加载...");
		}

		@Override
		protected CarPoolResult doInBackground(Void... voids) {
			CarPoolRequester carPoolRequester = new CarPoolRequester(
					getApplicationContext());
			try {
				return carPoolRequester.search(getFromDateTimeStr(),
						startArea.getCode(), endArea.getCode(), locationPoint);
			} catch (EXNetException e) {
				e.printStackTrace();
				error = "网络错误";
			} catch (EXServiceException e) {
				e.printStackTrace();
				error = e.getErrorMsg();
			}
			return null;
		}

		@Override
		protected void onPostExecute(CarPoolResult result) {
			super.onPostExecute(result);
			dismissProgress();
			// Any error closes the screen after the toast.
			if(StringUtils.isNotBlank(error)){
				vNoResultTip.setVisibility(View.INVISIBLE);
				ToastUtil.showToast(getApplicationContext(), error);
				finish();
			}else{
				// An empty hour list means no departure times are left today, so the screen closes
				// and return skips the pager setup below.
				if(CollectionUtils.isEmpty(result.getTimeList())){
					ToastUtil.showToast(getApplicationContext(), "今天没有有效时刻了");
					finish();
					return;
				}else if(CollectionUtils.isEmpty(result.getCarPoolList())){
					// An empty carpool list clears the overlay and shows the tip that leads to
					// publishing.
					carPoolListOverlay.showPointList(null);
					vNoResultTip.setVisibility(View.VISIBLE);
				}else{
					vNoResultTip.setVisibility(View.INVISIBLE);
					carPoolListOverlay.showPointList(result.getCarPoolList());
					int[] span = MapUtil.getMaxSpan(locationPoint.getLngE6(), locationPoint.getLatE6(),
							result.getCarPoolList());
					mapView.getController().setCenter(locationPoint.toGeoPont());
					// The map is centered on the current location, and both span values from
					// getMaxSpan are doubled before zooming.
					mapView.getController().zoomToSpan(span[0] * 2, span[1] * 2);
					mapView.refresh();
				}
				//第一次获取到数据，就刷新数据。
				if(CollectionUtils.isEmpty(timeList) ){
					timeList = result.getTimeList();
					timesPagerAdapter.notifyDataSetChanged();
					//设置当前日期时间
					searchTime = timeList.get(0);
					vpCarPoolDate.setOnPageChangeListener(SearchCarPoolResultActivity.this);
				}
				txCarPoolTitle.setText(result.getFromAreaName() + "-" + result.getToAreaName() + " " + startDate);
				
			}
		}

	}

	
	
	@Override
	public void onPageSelected(int position) {
		// Sets the hour for the selected page before searching. For example, page 1 of a list [8,
		// 9, 10] sets searchTime to 9.
		searchTime = timeList.get(position);
		new SearchTask().execute();
		
	}
	@Override
	public void onPageScrollStateChanged(int state) {
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}


	/**
	 * 获取出发日时间（不带毫秒）
	 */
	private String getFromDateTimeStr(){
		String time = "";
		if (searchTime != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.HOUR_OF_DAY, searchTime);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			time = DateUtil.formatDate(calendar.getTimeInMillis(), " HH:mm");
		}
		return startDate + time;
	}
	
	
	
	// 适配器
	private class TimesPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Zero pages until the first search fills timeList.
			return timeList != null ? timeList.size() : 0;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = LayoutInflater.from(SearchCarPoolResultActivity.this).inflate(R.layout.view_item_car_pool_bottom_time, null, false);
			TextView txStartTime = (TextView) view.findViewById(R.id.txStartTime);
			txStartTime.setText(ViewUtils.modifyNumStr("发车时间" + timeList.get(position) + "点", new ViewUtils.ModifyCallBack[]{
					new ViewUtils.RelativeSizeModifyCallBack(1.5f), new ViewUtils.ColorModifyCallBack(0xffeb460d)
			}));
			
			// The first page hides vLeft and the last page hides vRight, so a single-hour list
			// hides both.
			if(position==0){
				view.findViewById(R.id.vLeft).setVisibility(View.INVISIBLE);
			}
			
			if(position ==getCount()-1 ){
				view.findViewById(R.id.vRight).setVisibility(View.INVISIBLE);
			}
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages are plain views, so removing the view undoes instantiateItem and
			// isViewFromObject compares identity.
			container.removeView((View) object);
		}

		@Override  
		public boolean isViewFromObject(View view, Object object) {  
			return view == object;  
		}  
	}
	
	//com.ixradex.carowner
	private BroadcastReceiver mPublishSuccessReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A publish-success broadcast reruns the search with the current hour, so a newly
			// published carpool can appear.
			new SearchTask().execute();
		}
	};
	

	
	
}
