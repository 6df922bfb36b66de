/*
 * Downloads an APK in a background service and then hands it to the system package installer.
 * onStartCommand reads the URL and name extras set by startService and starts at most one
 * DownloadAsyncTask at a time. The task streams the response into the app's files directory and
 * pushes throttled percentages to one reused progress notification built in init. When the task
 * finishes it clears that notification, then either launches the installer or shows a failure
 * notification and toast, and stops the service. The notification manager and the progress
 * notification are created in onCreate and shared by every task.
 */
package com.ixradex.carpool;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.ixradex.utils.AsyncTask;
import com.ixradex.utils.FileUtils;
import com.ixradex.utils.ToastUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownloadApkService extends Service{

	/**
	 * Both the progress notification and the failure notification are posted under
	 * NOTIFI_DOWNLOADING_ID; NOTIFI_DOWNLOADED_ID is only cancelled before each new download.
	 */
	private static final int NOTIFI_DOWNLOADING_ID = 20;
	private static final int NOTIFI_DOWNLOADED_ID = 21;
	
	private NotificationManager downloadNotificationManager = null;
	private Notification mDownloadNotification = null;
	
	private DownloadAsyncTask mDownloadAsyncTask = null;
	
	@Override
	public void onCreate() {
		super.onCreate();
		init();
	}
	
	private void init(){
		downloadNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The template starts at 0 of 100 with "0%"; later updates change these same RemoteViews
		// before each notify.
		mDownloadNotification = new Notification(android.R.drawable.stat_sys_download, getString(R.string.app_name), System.currentTimeMillis());
		mDownloadNotification.contentView = new RemoteViews(getPackageName(), R.layout.view_download_notify);
		mDownloadNotification.contentView.setProgressBar(R.id.pbDownloadNotify, 100, 0, false);
		mDownloadNotification.contentView.setTextViewText(R.id.tvDownloadNotifyPercent, "0%");
		
		Intent emptyIntent = new Intent();
        // Uses an empty intent, so tapping the notification opens nothing specific while the
        // notification still carries a content intent.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, emptyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mDownloadNotification.contentIntent = contentIntent;
		
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		String downloadUrl  = null;
		String downloadName = null;
		if(intent!=null){
			Bundle bundle = intent.getExtras();
			if(bundle!=null){
				downloadUrl  = bundle.getString("downloadUrl");
				downloadName = bundle.getString("downloadName");
			}
		}
		
		// A missing intent, bundle or URL leaves the service idle. A second request while a task
		// is still running only shows a toast and keeps the first download.
		if(downloadUrl!=null){
			if(mDownloadAsyncTask==null||mDownloadAsyncTask.getStatus()==AsyncTask.Status.FINISHED){
				startDownload(downloadUrl, downloadName);
				ToastUtil.showToast(this, "正在准备下载");
			}else{
				ToastUtil.showToast(this, "正在下载");
			}
		}
		
		// If the system kills the service mid-download, it is not restarted with a null intent.
		return Service.START_NOT_STICKY;
	}
	
	/**
	 * 开始下载APK
	 */
	private synchronized void startDownload(String downloadUrl, String downloadName){
		// The status check is repeated inside the synchronized method, so two callers cannot both
		// create a task.
		if(mDownloadAsyncTask==null||mDownloadAsyncTask.getStatus()==AsyncTask.Status.FINISHED){
			mDownloadAsyncTask = new DownloadAsyncTask();
			mDownloadAsyncTask.execute(downloadUrl, downloadName);
		}
	}
	/**
	 * 停止下载
	 */
	@SuppressWarnings("unused")
	private synchronized void stopDownload(){
		// Cancels only an unfinished task and drops the reference, so the next startDownload
		// creates a fresh one.
		if(mDownloadAsyncTask!=null&&mDownloadAsyncTask.getStatus()!=AsyncTask.Status.FINISHED){
			mDownloadAsyncTask.cancel(true);
			mDownloadAsyncTask = null;
		}
	}
	
	class DownloadAsyncTask extends AsyncTask<String, Integer, Boolean>{
		
		/**
		 * Per-task progress state; a task instance is never reused, because a finished one is
		 * replaced by a new object.
		 */
		private long downloadSize = 0;
		private String fileName = null;
		private long totalSize = 0;
		private long notifyTime = 0;
		
		private String targetUrl;
		
		public String getTargetUrl() {
			return targetUrl;
		}

		private static final int BUFFER_SIZE = 1024;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			downloadNotificationManager.cancel(NOTIFI_DOWNLOADED_ID);
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			notificationProgress(values[0], fileName);
		}
		
		@Override
		protected Boolean doInBackground(String... params) {
			targetUrl = params[0];
			// params[0] is the URL and params[1] the name, so "app" becomes the file "app.apk".
			fileName = params[1]+".apk";
			File targetFileApk = new File(DownloadApkService.this.getFilesDir(), fileName);
			// The existing file must be deleted first because the stream is opened in append mode;
			// without this, a second download would be appended to the old bytes.
			if(targetFileApk.exists()) targetFileApk.delete();	//如果存在该文件,删除重新下载
			
			OutputStream output = null;
			HttpGet httpGet = null;
			byte data[] = new byte[BUFFER_SIZE];
			HttpClient httpClient = new DefaultHttpClient();
			try {
				// The file is opened world-readable so the installer, which runs in another
				// process, can read it.
				output = DownloadApkService.this.getApplicationContext().openFileOutput(fileName, Context.MODE_WORLD_READABLE|Context.MODE_APPEND);
				HttpResponse httpResponse = null;
				httpGet = new HttpGet(targetUrl);
				httpGet.addHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/35.0.1916.114 Safari/537.36");
				httpResponse = httpClient.execute(httpGet);
				
				int statusCode = httpResponse.getStatusLine().getStatusCode();
				HttpEntity httpEntity = httpResponse.getEntity();
				
				// Any status other than 200, or a missing body, returns false without writing
				// anything.
				if (statusCode == 200&&httpEntity!=null) {

					totalSize = httpEntity.getContentLength();
					InputStream input = new BufferedInputStream(httpResponse.getEntity().getContent());

					int count;
					while((count = input.read(data, 0, BUFFER_SIZE))!=-1){
						if(isCancelled())break;
						output.write(data, 0, count);
						downloadSize += count;
						long nowTime = System.currentTimeMillis();
						// Progress is published on the first chunk and then at most once per
						// second. The percentage is integer math: 512000 of 1024000 bytes gives
						// 51200000/1024000 = 50. When the content length is unknown (not
						// positive), the bar stays at 0.
						if(notifyTime==0||nowTime-notifyTime>=1000){
							notifyTime = nowTime;
							publishProgress(totalSize > 0 ? (int)((downloadSize*100)/totalSize) : 0);
						}
					}

					return true;
				} else {
					return false;
				}

			} catch (Exception e) {
				e.printStackTrace();
				return false;
			} finally {
				// Aborting releases the connection whether the read succeeded, failed or was cut
				// short; the output is closed separately and a close failure is ignored.
				if (httpGet != null) {
					httpGet.abort();
				}
				if (output != null) {
					try {
						output.close();
					} catch (IOException ignore) {
					}
				}

			}
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			downloadNotificationManager.cancel(NOTIFI_DOWNLOADING_ID);
			// A null result counts as a failure.
			if(result!=null&&result){
				File targetFileApk = new File(DownloadApkService.this.getFilesDir(), fileName);
				notifyDownloadFinished(targetFileApk);
			}else{
				notificationError(fileName);
				Toast.makeText(DownloadApkService.this, "下载失败", Toast.LENGTH_SHORT).show();
			}
			
			// The service stops after every download, successful or not.
			DownloadApkService.this.stopSelf();
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			// Removes the progress notification when the task is cancelled.
			downloadNotificationManager.cancel(NOTIFI_DOWNLOADING_ID);
		}
	}
	
	/**
	 * 下载错误提示
	 * @param fileName
	 */
	private void notificationError(String fileName){
		Notification notificationError = new Notification(R.drawable.ic_launcher, fileName, System.currentTimeMillis());
		notificationError.setLatestEventInfo(this, fileName, "下载失败", null);
		// Auto-cancel removes the notification when tapped. Because it is posted under the
		// downloading ID, it takes the place of the progress notification.
		notificationError.flags |= Notification.FLAG_AUTO_CANCEL; 
		
		Intent emptyIntent = new Intent();
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, emptyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationError.contentIntent = contentIntent;
		
        downloadNotificationManager.notify(NOTIFI_DOWNLOADING_ID, notificationError);
	}
	
	/**
	 * 更新下载进度
	 */
	private void notificationProgress(int percent, String title){
		
		mDownloadNotification.contentView.setProgressBar(R.id.pbDownloadNotify, 100, percent, false);
		// Only the views change; the same Notification object is posted again, replacing the
		// previous update.
		mDownloadNotification.contentView.setTextViewText(R.id.tvDownloadNotifyTitle, title + "正在下载");
		mDownloadNotification.contentView.setTextViewText(R.id.tvDownloadNotifyPercent, percent + "%");
		
		downloadNotificationManager.notify(NOTIFI_DOWNLOADING_ID, mDownloadNotification);
		
	}
	
	/**
	 * 提示下载完成
	 */
	public void notifyDownloadFinished(File targetFileApk){
		
	    Intent intent = new Intent();
	    // Makes the file readable by other processes before the installer opens it.
	    FileUtils.chmod("644", targetFileApk.getAbsolutePath());
	    // This flag is required because the activity is started from a Service context, which has
	    // no task of its own.
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    intent.setAction(Intent.ACTION_VIEW);
	    intent.setDataAndType(Uri.fromFile(targetFileApk), "application/vnd.android.package-archive");
	    startActivity(intent);
		
	}
	
	/**
	 * 启动下载Service
	 * @param context
	 * @param targetUrl
	 * @param targetName
	 */
	public static void startService(Context context, String targetUrl, String targetName){
		// These extra keys must match the ones read in onStartCommand.
		Intent intent = new Intent(context, DownloadApkService.class);
		intent.putExtra("downloadUrl", targetUrl);
		intent.putExtra("downloadName", targetName);
		context.startService(intent);
	}
	
}
