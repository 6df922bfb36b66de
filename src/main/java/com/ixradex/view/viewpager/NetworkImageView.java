/*
 * Records any resource image as Volley's default image as well as showing it, so both paths draw
 * the same picture.
 */
package com.ixradex.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Volley's NetworkImageView under the library's name, used from its layouts. A picture set by
 * resource stays when Volley's layout finds no URL to load.
 */
public class NetworkImageView extends com.android.volley.toolbox.NetworkImageView {

    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageResource(int resId) {
        setDefaultImageResId(resId);
        super.setImageResource(resId);
    }
}
