/*
 * Downloads an app update package in the background and opens it for installing. Callers use
 * startService to put a Version into the intent extras under "upgradeInfo". onStartCommand then
 * starts a DownloadAsyncTask for that version's URL, or restarts it when a higher version code
 * arrives during a download. The task streams the HTTP body into a file in the app's files
 * directory. While it runs, it updates a custom-layout progress notification, built once in init,
 * at most once a second. On success the task opens the file with the package-archive viewer; on
 * failure it posts an error notification and a toast; in both cases the service then stops itself.
 */
package com.ixradex.carpool;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.ixradex.model.Version;
import com.ixradex.utils.FileUtils;
import com.ixradex.utils.ToastUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UpgradeService extends Service {
	private static final String TAG = UpgradeService.class.getSimpleName();
	private static final int NOTIFI_DOWNLOADING_ID = 0x12;
	private static final int NOTIFI_DOWNLOADED_ID = 0x13;
	/**
	 * Version whose download was last started; null until the first request, then compared by
	 * version code against later requests.
	 */
	private Version currentVersion = null;
	private DownloadAsyncTask mDownloadAsyncTask = null;
	private Notification mDownloadNotification = null;
	private NotificationManager downloadNotificationManager = null;
	@Override
	public void onCreate() {
		super.onCreate();
		this.init();
	}

	private void init() {
		downloadNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// This one notification is reused for every progress update; only its RemoteViews values
		// change afterwards.
		mDownloadNotification = new Notification(android.R.drawable.stat_sys_download, this.getString(R.string.app_name), System.currentTimeMillis());
		mDownloadNotification.contentView = new RemoteViews(this.getPackageName(), R.layout.view_download_notify);
		mDownloadNotification.contentView.setProgressBar(R.id.pbDownloadNotify, 100, 0, false);
		mDownloadNotification.contentView.setTextViewText(R.id.tvDownloadNotifyPercent, "0%");
		Intent intent = new Intent();
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		mDownloadNotification.contentIntent = contentIntent;
	}


	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Version upgradeVersion = null;
		if(intent != null) {
			Bundle bundle = intent.getExtras();
			if(bundle != null) {
				upgradeVersion = (Version) bundle.getSerializable("upgradeInfo");
			}
		}
		if(upgradeVersion != null) {
			if(currentVersion == null) {//首次下载
				this.startDownload(upgradeVersion);
				ToastUtil.showToast(this, "正在准备下载");
			} else//中间有新版本提示
				if(upgradeVersion.getVersionCode() > currentVersion.getVersionCode()) {
					stopDownload();
					this.startDownload(upgradeVersion);
				} else {
					ToastUtil.showToast(this, "正在下载");
				}
		}
		// START_NOT_STICKY: if the process is killed, the service is not recreated until a new
		// intent arrives.
		return START_NOT_STICKY;
	}


	/**
	 * Always records the version, but starts a task only when none exists or the last one has
	 * finished; otherwise the running download continues unchanged.
	 */
	private synchronized void startDownload(Version upgradeInfo) {
		this.currentVersion = upgradeInfo;
		if(mDownloadAsyncTask == null || mDownloadAsyncTask.getStatus() == AsyncTask.Status.FINISHED) {
			mDownloadAsyncTask = new DownloadAsyncTask();
			mDownloadAsyncTask.execute(upgradeInfo.getUrl());
		}
	}

	private synchronized void stopDownload() {
		if(mDownloadAsyncTask != null && mDownloadAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
			// cancel(true) can interrupt the worker thread; the read loop also checks isCancelled,
			// and onCancelled then runs instead of onPostExecute.
			mDownloadAsyncTask.cancel(true);
			mDownloadAsyncTask = null;
		}
	}

	/**
	 * Version travels as a Serializable extra and is read back with getSerializable in
	 * onStartCommand.
	 */
	public static void startService(Context context, Version upgradeInfo) {
		Intent service = new Intent(context, UpgradeService.class);
		service.putExtra("upgradeInfo", upgradeInfo);
		context.startService(service);
	}

	private void notificationError() {
		Notification notificationError = new Notification(R.drawable.ic_launcher, this.getString(R.string.app_name), System.currentTimeMillis());
		notificationError.setLatestEventInfo(this, this.getString(R.string.app_name), "下载失败", null);
		notificationError.flags |= Notification.FLAG_AUTO_CANCEL;
		Intent intent = new Intent();
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notificationError.contentIntent = contentIntent;
		// Posted under the progress notification's ID, so it replaces the progress notification;
		// FLAG_AUTO_CANCEL dismisses it when tapped.
		downloadNotificationManager.notify(NOTIFI_DOWNLOADING_ID, notificationError);
	}

	private void notificationProgress(int percentCompleted, String fileName) {
		// The progress bar's maximum is 100, so percentCompleted is shown directly as a
		// percentage.
		mDownloadNotification.contentView.setProgressBar(R.id.pbDownloadNotify, 100, percentCompleted, false);
		mDownloadNotification.contentView.setTextViewText(R.id.tvDownloadNotifyTitle, this.getString(R.string.app_name) + "正在下载");
		mDownloadNotification.contentView.setTextViewText(R.id.tvDownloadNotifyPercent, percentCompleted + "%");
		downloadNotificationManager.notify(NOTIFI_DOWNLOADING_ID, mDownloadNotification);
	}


	//  下载完成提示安装客户端
	public void notifyDownloadFinished(File apkFile) {
		// chmod 644 makes the file in the private files directory readable by other processes.
		// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a Service context
		// rather than an Activity.
		Intent intent = new Intent();
		FileUtils.chmod("644", apkFile.getAbsolutePath());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		this.startActivity(intent);
	}
	/**
	 * Takes a URL, reports integer percentages and returns whether an HTTP 200 body was fully
	 * streamed to the file.
	 */
	class DownloadAsyncTask extends AsyncTask<String,Integer,Boolean>{
		private static final int BUFFER_SIZE = 1024;
		private String fileName = null;
		private long downloadSize;
		private long totalSize;
		/**
		 * Time of the last published progress; 0 means nothing has been published yet, so the
		 * first chunk reports at once.
		 */
		private long notifyTime;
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
			Boolean result = false;
			String url = params[0];
			// The same name is used by openFileOutput and by onPostExecute, so both refer to the
			// file in getFilesDir.
			fileName = UpgradeService.this.getString(R.string.app_name) + ".apk";
			File apkfile = new File(UpgradeService.this.getFilesDir(), fileName);
			// The output is opened in append mode, so an old file is deleted first; otherwise the
			// new bytes would be added after the old package.
			if(apkfile.exists()) {
				apkfile.delete();
			}
			OutputStream output = null;
			byte buffer[] = new byte[BUFFER_SIZE];
			HttpClient client = new DefaultHttpClient();
			HttpGet get = null;
			try {
				output = UpgradeService.this.getApplicationContext().openFileOutput(fileName, MODE_WORLD_READABLE|MODE_APPEND);
				get = new HttpGet(url);
				get.addHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/35.0.1916.114 Safari/537.36");
				HttpResponse response = client.execute(get);
				int statusCode = response.getStatusLine().getStatusCode();
				HttpEntity entity = response.getEntity();
				// Any other status, or a response without a body, leaves result false and leads to
				// the error notification.
				if(statusCode == 200 && entity != null) {
					// getContentLength returns a negative value when the length is unknown; in
					// that case the progress below stays at 0.
					totalSize = entity.getContentLength();
					BufferedInputStream input = new BufferedInputStream(response.getEntity().getContent());
					int len;
					while ((len = input.read(buffer, 0, BUFFER_SIZE)) != -1 && !this.isCancelled()) {
						output.write(buffer,0,len);
						downloadSize += len;
						long nowTime = System.currentTimeMillis();
						if(notifyTime == 0 || nowTime - notifyTime >= 1000) {
							notifyTime = nowTime;
							// The multiplication uses longs before the cast. For example, 512000
							// of 2048000 bytes gives 512000*100/2048000 = 25.
							publishProgress(totalSize > 0 ? (int)(downloadSize * 100 / totalSize) : 0);
						}

					}
					result = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
				// Aborting the request releases the connection on success and on error; a failure
				// while closing the file is ignored.
				if(get != null) {
					get.abort();
				}
				if(output != null) {
					try {
						output.close();
					} catch (IOException e) {
					}
				}
			}
			return result;
		}
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Runs on the UI thread after doInBackground returns, so the notification and toast
			// calls are made from there.
			downloadNotificationManager.cancel(NOTIFI_DOWNLOADING_ID);//取消通知
			if(result != null && result) {
				File apkfile = new File(UpgradeService.this.getFilesDir(), fileName);
				UpgradeService.this.notifyDownloadFinished(apkfile);
			}else {
				notificationError();
				Toast.makeText(UpgradeService.this, "下载失败", Toast.LENGTH_SHORT).show();
			}
			// Stops the service after both success and failure.
			UpgradeService.this.stopSelf();
		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
			downloadNotificationManager.cancel(NOTIFI_DOWNLOADING_ID);//取消通知
		}
	}

}
