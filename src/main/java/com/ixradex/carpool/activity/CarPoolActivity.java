/*
 * Collects a ride search (start area, destination area and departure date) and opens the search
 * results screen with them. Each choice is kept twice on its TextView, as shown text and as the
 * view's tag, and the tag is what isFormValid checks and searchCarPool passes on. The start area
 * comes from SharedDao if one was saved, otherwise from a one-shot location lookup; the end area
 * comes only from SharedDao; the date comes from a list that LoadDateListTask fetches at startup.
 * Address picks return through onActivityResult with request codes 1000 and 1001. Sharing fetches
 * its content once with ShareTask and then reuses it, and publishing hands off to another
 * installed app or offers to download it.
 */
package com.ixradex.carpool.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixradex.carpool.DownloadApkService;
import com.ixradex.carpool.R;
import com.ixradex.carpool.common.AreaLocationHelper;
import com.ixradex.carpool.common.ShareClient;
import com.ixradex.carpool.common.SharedDao;
import com.ixradex.carpool.model.ShareContent;
import com.ixradex.carpool.net.CarPoolRequester;
import com.ixradex.carpool.net.NetRequester;
import com.ixradex.carpool.view.MessageDialog;
import com.ixradex.carpool.view.PopupWindowUtils;
import com.ixradex.carpool.view.SelectDateListView;
import com.ixradex.exception.EXNetException;
import com.ixradex.exception.EXServiceException;
import com.ixradex.model.Area;
import com.ixradex.model.City;
import com.ixradex.utils.AsyncTask;
import com.ixradex.utils.CollectionUtils;
import com.ixradex.utils.StringUtils;
import com.ixradex.utils.SystemUtils;
import com.ixradex.utils.ToastUtil;

import java.util.List;

public class CarPoolActivity extends AbsBaseActivity
{

    public static void launch( Activity fromActivity )
    {
        fromActivity.startActivity( new Intent( fromActivity, CarPoolActivity.class ) );
    }

    /**
     * The tag of each of the first three views holds the chosen Area (start, end) or date string;
     * a null tag means nothing has been chosen yet.
     */
    private TextView etStartAdd, etEndAdd, etStartDate;
    private View btnSearch, btnToPublish;

    /**
     * Non-null only while a location lookup is running; it is cleared in the lookup callback and
     * destroyed in onDestroy if still set.
     */
    private AreaLocationHelper areaLocationHelper = null;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_car_pool );
        initView();
    }

    private void initView()
    {
        View vHeaderBack = findViewById( R.id.vHeaderBack );
        vHeaderBack.setVisibility( View.INVISIBLE );
        etStartAdd = (TextView) findViewById( R.id.etStartAdd );
        etEndAdd = (TextView) findViewById( R.id.etEndAdd );
        etStartDate = (TextView) findViewById( R.id.etStartDate );
        btnSearch = findViewById( R.id.btnSearch );
        btnToPublish = findViewById( R.id.btnToPublish );
        etStartAdd.setOnClickListener( mOnClickListener );
        etEndAdd.setOnClickListener( mOnClickListener );
        etStartDate.setOnClickListener( mOnClickListener );
        btnSearch.setOnClickListener( mOnClickListener );
        btnToPublish.setOnClickListener( mOnClickListener );
        vShare = findViewById( R.id.vShare );
        vShare.setOnClickListener( mOnClickListener );
        setHeaderTitle( "我要乘车" );
        // Starts fetching the selectable dates; if the request fails, the task shows the error and
        // finishes this activity.
        new LoadDateListTask().execute();
        // A saved start area exists only after an earlier search, because searchCarPool is where
        // both areas are saved.
        Area areaStart = new SharedDao( getApplicationContext() ).getStartArea();
        if( areaStart != null )
        {
            onResultStart( areaStart );
        }
        else
        {
            // no saved start area: locate the user and use the current area
            areaLocationHelper = new AreaLocationHelper( this );
            areaLocationHelper.setOnLocationAreaListener( new AreaLocationHelper.OnLocationAreaListener()
            {
                @Override
                public void onLocation( String province, City city, Area area )
                {
                    // One fix is enough, so the helper is destroyed and nulled at once, which also
                    // keeps onDestroy from destroying it a second time.
                    areaLocationHelper.destory();
                    areaLocationHelper = null;
                    // If the user picked a start area before the location arrived, that pick wins
                    // and the located area is dropped.
                    if( etStartAdd.getTag() == null )
                    {
                        onResultStart( area );
                    }
                }
            } );
            areaLocationHelper.location();
        }
        // Only the start area falls back to location; the end area stays empty unless an earlier
        // search saved it.
        Area areaEnd = new SharedDao( getApplicationContext() ).getEndArea();
        if( areaEnd != null )
        {
            onResultEnd( areaEnd );
        }
    }

    @Override
    protected void onDestroy()
    {
        if( areaLocationHelper != null )
        {
            areaLocationHelper.destory();
        }
        if( mShareTask != null )
        {
            // Cancelled so a fetch still running does not open the share menu after the screen is
            // gone; ShareTask's onPostExecute checks isCancelled for this.
            mShareTask.cancel( true );
            mShareTask = null;
        }
        super.onDestroy();
    }

    private void downloadCarOwner()
    {
        DownloadApkService.startService( this, "https://downloads.example/apk/car_owner.apk", "爱车锦衣卫" );
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        super.onActivityResult( requestCode, resultCode, data );
        // A picker that returns without RESULT_OK leaves the current selection as it was.
        if( resultCode == RESULT_OK )
        {
            // 1000 is the start-address request and 1001 the destination request, the same codes
            // the click listener passes to SelectAddrActivity.launchForResult.
            if( requestCode == 1000 )
            {
                // The KEY_CITY extra must hold a non-null Area, because onResultStart and
                // onResultEnd call getName() on it.
                onResultStart( (Area) data.getSerializableExtra( SelectAddrActivity.KEY_CITY ) );
            }
            else if( requestCode == 1001 )
            {
                onResultEnd( (Area) data.getSerializableExtra( SelectAddrActivity.KEY_CITY ) );
            }
        }
    }

    private View vShare = null;

    /**
     * Works in two passes: without content it starts ShareTask, whose onPostExecute stores
     * mShareContent and calls shareApp again, and that second call shows the share menu anchored
     * to the publish button.
     */
    protected void shareApp()
    {
        if( mShareContent != null )
        {
            // Created on first use and reused for every later share.
            if( mShareClient == null )
            {
                mShareClient = new ShareClient( this );
            }
            mShareClient.setShareContent( mShareContent );
            mShareClient.showMenuPop( btnToPublish );
        }
        else
        {
            // Starting only when no task is running keeps repeated taps from launching parallel
            // fetches; the task clears mShareTask when it finishes or when its progress dialog is
            // cancelled.
            if( mShareTask == null || mShareTask.getStatus() == AsyncTask.Status.FINISHED )
            {
                mShareTask = new ShareTask();
                // The argument reaches NetRequester.getShareContent as params[0].
                mShareTask.execute( "1" );
            }
        }
    }

    /**
     * A single listener serves every clickable view wired in initView and dispatches on the view
     * id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick( View v )
        {
            switch ( v.getId() )
            {
                case R.id.vShare:
                    shareApp();
                    break;
                case R.id.etStartAdd:
                    // The start picker gets true and the destination picker false; the request
                    // code decides which field onActivityResult fills.
                    SelectAddrActivity.launchForResult( CarPoolActivity.this, 1000, true );
                    break;
                case R.id.etEndAdd:
                    SelectAddrActivity.launchForResult( CarPoolActivity.this, 1001, false );
                    break;
                case R.id.etStartDate:
                    showSelectDatePop();
                    break;
                case R.id.btnSearch:
                    searchCarPool();
                    break;
                case R.id.btnToPublish:
                    // Publishing is done in another app: if its package is installed, a toast
                    // explains this and that app's intro screen is started in a new task;
                    // otherwise a dialog offers to download it.
                    if( SystemUtils.isIntalled( getApplicationContext(), "com.ixradex.carowner" ) )
                    {
                        ToastUtil.showToast( getApplicationContext(), "请在“爱车锦衣卫”中完成发布操作  ^_^ " );
                        Intent intent = new Intent();
                        intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                        intent.setComponent( new ComponentName( "com.ixradex.carowner",
                                "com.ixradex.carowner.activity.login.IntroducePageActivity" ) );
                        startActivity( intent );
                    }
                    else
                    {
                        // The first button's listener is empty, so cancelling does only what the
                        // dialog does by default; the second button starts the download.
                        MessageDialog.createDialogForText( CarPoolActivity.this, null, "您将下载“爱车锦衣卫”，完成发布拼车信息",
                                new DialogInterface.OnClickListener()
                                {
                                    public void onClick( DialogInterface dialog, int which )
                                    {
                                    }
                                }, new DialogInterface.OnClickListener()
                                {

                                    @Override
                                    public void onClick( DialogInterface dialog, int which )
                                    {
                                        downloadCarOwner();
                                    }
                                }, "取消", "确定" ).show();
                    }
                    break;
            }
        }
    };

    /**
     * Both areas are saved before launching, so the next start of this screen prefills them in
     * initView.
     */
    protected void searchCarPool()
    {
        if( isFormValid() )
        {
            new SharedDao( getApplicationContext() ).saveStartArea( (Area) etStartAdd.getTag() );
            new SharedDao( getApplicationContext() ).saveEndArea( (Area) etEndAdd.getTag() );
            SearchCarPoolResultActivity.launch( this, (String) etStartDate.getTag(), (Area) etStartAdd.getTag(),
                    (Area) etEndAdd.getTag() );
        }
    }

    /**
     * Reads the tags, not the visible text, in the order start, end, date, and toasts only the
     * first missing one; with start and date set but no end, only the destination toast appears.
     */
    private boolean isFormValid()
    {
        boolean valid = false;
        if( etStartAdd.getTag() == null )
        {
            ToastUtil.showToast( getApplicationContext(), "请选择出发地" );
        }
        else if( etEndAdd.getTag() == null )
        {
            ToastUtil.showToast( getApplicationContext(), "请选择目的地" );
        }
        else if( etStartDate.getTag() == null )
        {
            ToastUtil.showToast( getApplicationContext(), "请选择出发日期" );
        }
        else
        {
            valid = true;
        }
        return valid;
    }

    /**
     * Dates returned by LoadDateListTask, null until it succeeds; the date popup is built from
     * whatever this holds when it is first opened.
     */
    private List<String> supportDateList = null;
    /**
     * Built on first use and then reused, so later changes to supportDateList do not reach it.
     */
    private PopupWindow selectDatePop = null;
    private ShareClient mShareClient = null;
    /**
     * Cached after the first successful ShareTask so later shares skip the network.
     */
    private ShareContent mShareContent = null;
    private ShareTask mShareTask = null;

    /**
     * The text shows the name while the tag keeps the Area object itself for saving and for the
     * search.
     */
    private void onResultEnd( Area area )
    {
        etEndAdd.setText( area.getName() );
        etEndAdd.setTag( area );
    }

    private void onResultStart( Area area )
    {
        etStartAdd.setText( area.getName() );
        etStartAdd.setTag( area );
    }

    protected void showSelectDatePop()
    {
        if ( selectDatePop == null )
        {
            selectDatePop = PopupWindowUtils.createSelectDatePop( new SelectDateListView.OnDateClickListner()
            {

                @Override
                public void onClick( int year, int month, int dayOfMonth )
                {
                }

                @Override
                public void onClick( String dateContent )
                {
                    // Text and tag get the same string; the tag is what isFormValid and
                    // searchCarPool read.
                    etStartDate.setText( dateContent );
                    etStartDate.setTag( dateContent );
                    selectDatePop.dismiss();
                }
            }, supportDateList, this );
        }
        selectDatePop.showAtLocation( etStartDate, Gravity.CENTER, 0, 0 );
    }

    /**
     * Loads the departure dates the service offers and preselects one of them.
     */
    private class LoadDateListTask extends AsyncTask<Void, Void, List<String>>
    {
        String error;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            showProgress( "正在加载..." );
        }

        @Override
        protected List<String> doInBackground( Void... params )
        {
            // The request is made only when no list has been loaded yet.
            if ( CollectionUtils.isEmpty( supportDateList ) )
            {
                try
                {
                    return new CarPoolRequester( getApplicationContext() ).getSupportDateList();
                } catch ( EXNetException e )
                {
                    e.printStackTrace();
                    error = "网络错误";
                } catch ( EXServiceException e )
                {
                    e.printStackTrace();
                    error = e.getErrorMsg();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute( List<String> result )
        {
            super.onPostExecute( result );
            dismissProgress();
            // On failure the message is shown and this activity closes, leaving no date to choose
            // from.
            if ( StringUtils.isNotBlank( error ) )
            {
                ToastUtil.showToast( getApplicationContext(), error );
                finish();
            }
            else
            {
                supportDateList = result;
                if ( supportDateList != null )
                {
                    // With more than two dates the second one (index 1) is preselected, and with
                    // exactly one date that date is; a list of three dates, for example,
                    // preselects the middle one.
                    if ( supportDateList.size() > 2 )
                    {
                    	etStartDate.setText( supportDateList.get( 1 ) );
                    	etStartDate.setTag( supportDateList.get( 1 ) );
                    }
                    else if ( supportDateList.size() == 1 )
                    {
                    	etStartDate.setText( supportDateList.get( 0 ) );
                    	etStartDate.setTag( supportDateList.get( 0 ) );
                    }
                }
            }
        }
    }

    private class ShareTask extends AsyncTask<String, Void, ShareContent>
    {

        private String error = null;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // The progress dialog can be cancelled; cancelling clears mShareTask so the next tap
            // can start a new fetch, and cancels this task.
            showProgress( "获取分享内容...", true, new DialogInterface.OnCancelListener()
            {

                @Override
                public void onCancel( DialogInterface dialog )
                {
                    mShareTask = null;
                    cancel( true );
                }
            } );
        }

        @Override
        protected ShareContent doInBackground( String... params )
        {
            ShareContent content = null;
            try
            {
                content = new NetRequester( CarPoolActivity.this ).getShareContent( params[ 0 ], null );
            } catch ( EXNetException e )
            {
                e.printStackTrace();
                error = "网络连接错误";
            } catch ( EXServiceException e )
            {
                e.printStackTrace();
                error = e.getErrorMsg();
            }
            return content;
        }

        @Override
        protected void onPostExecute( ShareContent result )
        {
            super.onPostExecute( result );
            dismissProgress();
            // Cleared before the checks so a later shareApp call can start a fresh task if this
            // one failed.
            mShareTask = null;
            // A cancelled task shows neither a toast nor the menu.
            if ( !isCancelled() )
            {
                // A network or service error takes precedence over a null result.
                if ( StringUtils.isNotBlank( error ) )
                {
                    ToastUtil.showToast( getApplicationContext(), error );
                }
                else if ( result == null )
                {
                    ToastUtil.showToast( getApplicationContext(), "获取分享内容失败" );
                }
                else
                {
                    mShareContent = result;
                    shareApp();
                }
            }
        }
    }

    private long lastBackPressTime = 0;

    // back must be pressed twice within 3 seconds to leave
    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event )
    {
        boolean result = false;
        switch ( keyCode )
        {
            case KeyEvent.KEYCODE_BACK:
                long nowTime = System.currentTimeMillis();
                // lastBackPressTime starts at 0, so the first press always shows the toast. If the next
                // press comes 2500 ms later the screen exits. If it comes 3500 ms later the toast
                // shows again and the window restarts.
                if ( nowTime - lastBackPressTime < 3000 )
                {
                    result = super.onKeyDown( keyCode, event );
                }
                else
                {
                    ToastUtil.showToast( getApplicationContext(), "再按一次退出程序" );
                    lastBackPressTime = nowTime;
                    result = true;
                }
                break;
            default:
                // Keys other than back keep their default handling.
                result = super.onKeyDown( keyCode, event );
                break;
        }
        return result;
    }
    
}
