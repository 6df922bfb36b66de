/*
 * Gives every screen two shared pieces: the header wiring and one reusable progress dialog.
 * onContentChanged runs after each setContentView, so any layout with a vHeaderBack view gets a
 * back button that finishes the screen, and layouts without one are left alone. The dialog is
 * built on the first showProgress and then reused, so showProgress and dismissProgress always act
 * on the same instance.
 */
package com.ixradex.carpool.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface.OnCancelListener;
import android.view.View;
import android.widget.TextView;

import com.ixradex.carpool.R;

/**
 * Base of the app's screens: a progress dialog, and the header (view_header) whose back button
 * closes the screen and whose text is the title.
 */
public abstract class AbsBaseActivity extends Activity {

    /**
     * Created lazily by showProgress and kept for the activity's life; null only means no progress
     * has been shown yet, which dismissProgress tolerates.
     */
    private ProgressDialog progressDialog = null;

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        View vHeaderBack = findViewById(R.id.vHeaderBack);
        if (vHeaderBack != null) {
            vHeaderBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    public void setHeaderTitle(String title) {
        TextView txHeadTitle = (TextView) findViewById(R.id.txHeadTitle);
        if (txHeadTitle != null) {
            txHeadTitle.setText(title);
        }
    }

    /**
     * A progress dialog that back does not close.
     */
    public void showProgress(String message) {
        showProgress(message, false, null);
    }

    /**
     * Shows the message in the screen's one progress dialog, replacing any shown before.
     */
    public void showProgress(String message, boolean cancelable, OnCancelListener onCancelListener) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(onCancelListener);
        // Skipping show() on a finishing activity avoids attaching a new window to a screen that
        // is going away. A dialog already showing just takes the new message and settings.
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
