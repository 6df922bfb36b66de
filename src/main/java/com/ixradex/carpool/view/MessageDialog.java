/*
 * A builder-style dialog that shows a title, either a text message or a caller-supplied view, and
 * up to two buttons. Callers chain the setters or use the static factories before showing it; the
 * setters only store values in fields, and onCreate later runs initView and then initData, which
 * copy those values into the inflated layout. Because initData runs only from onCreate, setter
 * calls made after the dialog has been created do not change what is on screen. onConfigChange
 * sizes the window relative to the screen, and each button is hidden unless a listener was
 * supplied for it.
 */
package com.ixradex.carpool.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixradex.carpool.R;
import com.ixradex.utils.StringUtils;

public class MessageDialog extends AlertDialog
{
	private String mTitleText = null;
	private String mContentText = null;
	private String mCancelText = null;
	private String mConfirmText = null;
	private Button mCancelButton = null;
	private Button mConfirmButton = null;
	private TextView mTitleTextView = null;
	private TextView mContentTextView = null;
	private View lytDialogTitle = null;
	private View mContentView = null;
	private FrameLayout mContentViewGroup = null;
	private DialogInterface.OnClickListener mCancelClickListener = null;
	private DialogInterface.OnClickListener mConfirmClickListener = null;
	/**
	 * When true, tapping either button dismisses the dialog before that button's listener runs.
	 */
	private boolean isAutoDismiss = true;
	
	private int screenWidth = 0;
	private int screenHeight = 0;
	private int showWidth = 0;
	private int showHeight = 0;
	/**
	 * Mirrors the cancelable flag so initData can apply it again once the layout exists; the
	 * setCancelable override keeps it in sync.
	 */
	private boolean cancelable = false;
	private boolean isShowTitle = true;

	public MessageDialog(Context context)
	{
		super(context,R.style.dialog_list);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Taps outside the dialog never close it; whether the back key closes it depends on the
		// cancelable flag.
		setCanceledOnTouchOutside(false);
		initView();
		initData();
	}

	private void initView()
	{		
		this.setContentView(R.layout.view_dialog_message);
		mTitleTextView = (TextView) findViewById(R.id.tvDialogMsgTitle);
		mCancelButton = (Button) findViewById(R.id.btnDialogMsgCancel);
		mConfirmButton = (Button) findViewById(R.id.btnDialogMsgConfirm);
		mContentTextView = (TextView) findViewById(R.id.tvDialogMsgContent);
		mContentViewGroup = (FrameLayout) findViewById(R.id.flDialogMsgContent);
		lytDialogTitle = findViewById(R.id.lytDialogTitle);	
		// Sizing runs after setContentView, so it works on the window of the already-built
		// content.
		onConfigChange();
	}
	
    public void onConfigChange() {
    	DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // In landscape the pixel sizes are swapped so screenWidth holds the shorter side: a
        // 1920x1080 landscape screen gives 918x918, while 1080x1920 portrait gives 918 wide by
        // 1632 high. If the orientation is neither value, the fields keep their earlier values,
        // which are 0 on the first call.
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
        	screenWidth = dm.heightPixels ;
        	screenHeight = dm.widthPixels;
        	showHeight = (int) (screenWidth * 0.85);
        }else if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
        	screenWidth = dm.widthPixels;
        	screenHeight = dm.heightPixels;
        	showHeight = (int) (screenHeight * 0.85);
        }
        showWidth = (int) (screenWidth * 0.85);
        // Writes the computed size straight into the window's layout attributes.
        getWindow().getAttributes().height = showHeight;
    	getWindow().getAttributes().width = showWidth;
        // Lets the soft keyboard show for input fields inside the dialog
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }
	
	private void initData()
	{
		// A null or blank value leaves the text that the layout already has.
		if (StringUtils.isNotBlank(mTitleText))
		{
			mTitleTextView.setText(mTitleText);
		}
		if (StringUtils.isNotBlank(mContentText))
		{
			mContentTextView.setText(mContentText);
		}
		if (StringUtils.isNotBlank(mCancelText))
		{
			mCancelButton.setText(mCancelText);
		}
		if (StringUtils.isNotBlank(mConfirmText))
		{
			mConfirmButton.setText(mConfirmText);
		}
		// Clears the frame first so the custom view is its only child.
		if (mContentView != null)
		{
			mContentViewGroup.removeAllViews();
			mContentViewGroup.addView(mContentView);
		}
		
		lytDialogTitle.setVisibility(this.isShowTitle? View.VISIBLE : View.GONE);

		// A null listener hides its button, so a dialog built with neither listener shows no
		// buttons.
		if (mCancelClickListener == null)
		{
			mCancelButton.setVisibility(View.GONE);
		} else
		{
			mCancelButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The dialog is dismissed before the listener runs, so the listener sees a
					// dialog that is already closed.
					if (isAutoDismiss)
					{
						dismiss();
					}
					// Passes 0 for cancel and 1 for confirm, not the DialogInterface
					// BUTTON_NEGATIVE and BUTTON_POSITIVE constants, which are negative.
					mCancelClickListener.onClick(MessageDialog.this, 0);
				}
			});
		}
		if (mConfirmClickListener == null)
		{
			mConfirmButton.setVisibility(View.GONE);
		} else
		{
			mConfirmButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (isAutoDismiss)
					{
						dismiss();
					}
					mConfirmClickListener.onClick(MessageDialog.this, 1);
				}
			});
		}
		// Applies the stored flag again now that the content is built.
		this.setCancelable(this.cancelable);
	}

	@Override
	public void setCancelable(boolean flag){
		this.cancelable = flag;
		super.setCancelable(flag);
	}

	public MessageDialog setDialogTitle(String text)
	{
		mTitleText = text;
		return this;
	}
	
	public MessageDialog setDialogMessage(String text)
	{
		mContentText = text;
		return this;
	}
	
	public MessageDialog setCenterView(View view)
	{
		mContentView = view;
		return this;
	}
	
	public MessageDialog setCancel(String text)
	{
		mCancelText = text;
		return this;
	}
	/**
	 * Controls only whether the whole title layout is visible or gone.
	 */
	public MessageDialog setShowTitile(boolean isShow)
	{
		this.isShowTitle = isShow;
		return this;
	}
	
	public MessageDialog setCancelClickListener(DialogInterface.OnClickListener listener)
	{
		mCancelClickListener = listener;
		return this;
	}
	
	public MessageDialog setConfirm(String text)
	{
		mConfirmText = text;
		return this;
	}
	
	public MessageDialog setConfirmClickListener(DialogInterface.OnClickListener listener)
	{
		mConfirmClickListener = listener;
		return this;
	}
	
	public MessageDialog setAutoDismiss(boolean value)
	{
		isAutoDismiss = value;
		return this;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	/**
	 * Always builds a non-cancelable dialog, then sets the title and both button texts through the
	 * chained setters.
	 */
	public static MessageDialog createDialogForText(Activity activity,String title,String message,DialogInterface.OnClickListener cancelListener,DialogInterface.OnClickListener confirmListener,String cancel,String confirm){
		return createDialogForText(activity, message, false, cancelListener, confirmListener).setDialogTitle(title).setCancel(cancel).setConfirm(confirm);
	}
	public static MessageDialog createDialogForView(Activity activity,String title,View view,DialogInterface.OnClickListener cancelListener,DialogInterface.OnClickListener confirmListener,String cancel,String confirm){
		return createDialogForView(activity, view, false, cancelListener, confirmListener).setDialogTitle(title).setCancel(cancel).setConfirm(confirm);
	}
	/**
	 * Base factory; passing null for a listener hides that button.
	 */
	public static MessageDialog createDialogForText(Activity activity,String message,boolean cancelable,DialogInterface.OnClickListener cancelListener,DialogInterface.OnClickListener confirmListener){
		MessageDialog dialog = new MessageDialog(activity);
		dialog.setDialogMessage(message);
		dialog.setCancelClickListener(cancelListener);
		dialog.setConfirmClickListener(confirmListener);
		dialog.setCancelable(cancelable);
		return dialog;
	}
	public static MessageDialog createDialogForView(Activity activity,View view,boolean cancelable,DialogInterface.OnClickListener cancelListener,DialogInterface.OnClickListener confirmListener){
		MessageDialog dialog = new MessageDialog(activity);
		dialog.setCenterView(view);
		dialog.setCancelClickListener(cancelListener);
		dialog.setConfirmClickListener(confirmListener);
		dialog.setCancelable(cancelable);
		return dialog;
	}

}
