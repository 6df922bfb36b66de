/*
 * Declares the two sources a pager page can give for its picture.
 */
package com.ixradex.view.viewpager;

/**
 * A page of ImagesPagerLayout: an image url, or else a drawable resource id (0 for none).
 */
public interface PagerItem {
    int getResId();

    String getImageUrl();
}
