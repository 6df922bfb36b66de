/*
 * Splash screen that shows the version name and checks for an upgrade in the background, staying
 * visible for at least 2 seconds. It then opens the app guide on first launch, or the car pool
 * search screen otherwise, and finishes. Every result of CarPoolActivity's sibling task
 * CheckVersionTask leads to onCheckVersionDone except a forced upgrade, which holds the user on
 * its dialog. An optional upgrade lets the user put it off or start UpgradeService, and both
 * choices continue.
 */
package com.ixradex.carpool.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ixradex.carpool.R;
import com.ixradex.carpool.UpgradeService;
import com.ixradex.carpool.common.SharedDao;
import com.ixradex.carpool.net.NetRequester;
import com.ixradex.carpool.view.MessageDialog;
import com.ixradex.exception.EXNetException;
import com.ixradex.exception.EXServiceException;
import com.ixradex.model.Version;
import com.ixradex.utils.AsyncTask;
import com.ixradex.utils.SystemUtils;
import com.ixradex.utils.ToastUtil;

public class LogoActivity extends Activity
{

	public static void launch( Activity fromActivity )
	{
		fromActivity.startActivity( new Intent( fromActivity, LogoActivity.class ) );
	}

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_logo );
		TextView txVersionName = (TextView) findViewById( R.id.txVersionName );
		txVersionName.setText( "内测版v" + SystemUtils.getVersionName( this ) );
		checkVersion();
	}
	
	/**
	 * Picks the next screen from SharedDao's first-launch flag; calling finish in both branches
	 * takes the splash off the back stack.
	 */
	private void invokeNext(){
		if ( new SharedDao( getApplicationContext() ).isFirstLaunchApp() )
		{
			AppGuideActivity.launch( this );
			finish(); 
		}
		else
		{
			CarPoolActivity.launch( this );
			finish();
		}
	}

	/**
	 * Set in onCreate through checkVersion, so it is already assigned when onDestroy cancels it.
	 */
	private CheckVersionTask mCheckVersionTask = null;

	private void checkVersion()
	{
		mCheckVersionTask = new CheckVersionTask();
		mCheckVersionTask.execute();
	}

	@Override
	protected void onDestroy()
	{
		// A check still running when the splash is left neither shows a dialog nor goes on.
		mCheckVersionTask.cancel( true );
		super.onDestroy();
	}

	public void onCheckVersionDone()
	{
		invokeNext();
	}
	
	private class CheckVersionTask extends AsyncTask<Void, Void, Version>
	{

		private String error;

		@Override
		protected Version doInBackground( Void... params )
		{
			long startTime = System.currentTimeMillis();
			try
			{
				// The network call's own duration counts toward the 2 seconds.
				Version version =  new NetRequester( getApplicationContext() ).checkUpgrade();
				// keep the logo on screen for at least 2 seconds
				long time = System.currentTimeMillis() - startTime - 2000;
				// For example, if checkUpgrade took 500 ms then time is -1500 and the thread
				// sleeps 1500 ms; if it took 2500 ms then time is 500 and there is no wait.
				if(time < 0){
					try
					{
						Thread.sleep( -time );
					} catch ( InterruptedException e )
					{
						e.printStackTrace();
					}
				}
				return version;
			} catch ( EXNetException e )
			{
				e.printStackTrace();
				error = "网络错误";
			} catch ( EXServiceException e )
			{
				e.printStackTrace();
				error = "升级检查发生错误：" + e.getErrorMsg();
			}
			// On an exception the minimum display time is not applied and the error is reported
			// right away.
			return null;
		}

		@Override
		protected void onPostExecute( Version result )
		{
			super.onPostExecute( result );
			// After an error a toast is shown and the app still goes on.
			if ( error != null )
			{
				ToastUtil.showToast( getApplicationContext(), error );
				onCheckVersionDone();
			}
			else
			{
				if ( result != null )
				{
					// A forced update is checked before getIsLatest, so it wins even when the
					// version is also reported as latest.
					if ( result.getIsForceUpdate() )
					{
						showForceUpgradeDialog(LogoActivity.this, result );
					}
					else
					{
						if ( !result.getIsLatest() )
						{
							showUpgradeDialog( LogoActivity.this, result );
						}
						else
						{
							onCheckVersionDone();
						}
					}
				}
				else
				{
					// A null version with no error is treated as nothing to upgrade.
					onCheckVersionDone();
				}
			}
		}
	}
	
	/**
	 * Both buttons continue to the next screen, and the second one also starts UpgradeService with
	 * this version first.
	 */
	public void showUpgradeDialog(final Activity context, final Version result )
	{
		MessageDialog.createDialogForText( context, "检测到新版本	", result.getDescribe(), new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick( DialogInterface dialog, int which )
			{
				dialog.dismiss();
				onCheckVersionDone();
			}
		}, new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick( DialogInterface dialog, int which )
			{
				UpgradeService.startService( context, result );
				onCheckVersionDone();
			}
		}, "以后再说", "现在升级" ).show();
	}

	/**
	 * Nothing here calls onCheckVersionDone. The upgrade button starts the service, and with
	 * auto-dismiss off the dialog stays on screen, so exiting is the only way out.
	 */
	public void showForceUpgradeDialog( final Activity activity, final Version result )
	{
		MessageDialog.createDialogForText( activity, "检测到新版本", result.getDescribe(), new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick( DialogInterface dialog, int which )
			{
				dialog.dismiss();
				finish();
			}
		}, new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick( DialogInterface dialog, int which )
			{
				UpgradeService.startService( activity, result );
			}
		}, "退出程序", "现在升级" ).setAutoDismiss( false ).show();
	}
}
