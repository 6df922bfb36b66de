package com.ixradex.view.viewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.ixradex.R;

/**
 * Volley's NetworkImageView; the layout attributes defaultImageId and errorImageId give the image
 * shown while loading (or with no url) and after a failed load.
 */
public class NetworkImageView extends com.android.volley.toolbox.NetworkImageView {

    public NetworkImageView(Context context) {
        this(context, null);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NetworkImageView);
            setDefaultImageResId(a.getResourceId(R.styleable.NetworkImageView_defaultImageId, 0));
            setErrorImageResId(a.getResourceId(R.styleable.NetworkImageView_errorImageId, 0));
            a.recycle();
        }
    }
}
