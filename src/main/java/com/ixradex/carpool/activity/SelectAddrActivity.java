/*
 * Lets the user pick an area and returns it to the caller as an activity result. launchForResult
 * passes a flag that chooses between two layouts, and onCreate inflates the chosen one. initView
 * hooks the embedded selector so that a pick puts the Area under KEY_CITY, sets RESULT_OK and
 * closes the screen. Key presses go to the selector before the activity handles them.
 */
package com.ixradex.carpool.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ixradex.carpool.R;
import com.ixradex.carpool.view.SelectCityAndCountyViewNew;
import com.ixradex.carpool.view.SelectCityAndCountyViewNew.OnSelectLinstener;
import com.ixradex.model.Area;

public class SelectAddrActivity extends AbsBaseActivity {


	/**
	 * Extra key under which the chosen Area comes back; callers read it after RESULT_OK.
	 */
	public static final String KEY_CITY = "key_city";
	
	/**
	 * requestCode is returned unchanged to the caller, and isNeedLocation is stored under "key_1"
	 * to choose the layout.
	 */
	public static void launchForResult(Activity ctx, int requestCode,boolean isNeedLocation){
		Intent intent = new Intent(ctx,SelectAddrActivity.class);
		intent.putExtra("key_1", isNeedLocation);
		ctx.startActivityForResult(intent, requestCode);
	}
	
	private SelectCityAndCountyViewNew vSelectCity = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A missing extra defaults to true, so a start without launchForResult gets the layout
		// with location.
		if(getIntent().getBooleanExtra("key_1", true)){
			setContentView(R.layout.activity_select_city_new);
		}
		else{
			setContentView(R.layout.activity_select_city_new_no_gps);
		}
		
		initView();

	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// If the selector consumes the key, the activity's default handling is skipped.
		if(vSelectCity.onKeyDown(keyCode, event)){
			return true;
		}
        
        return super.onKeyDown(keyCode, event);
    }
	
	private void initView(){
		// Both layouts must contain vSelectCity, because onKeyDown uses it without a check.
		vSelectCity = (SelectCityAndCountyViewNew)findViewById(R.id.vSelectCity);
		vSelectCity.setOnSelectLinstener(new OnSelectLinstener() {
			
			@Override
			public void onSelect(Area city) {
				Intent intent = new Intent();
				intent.putExtra(KEY_CITY,city);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

}
