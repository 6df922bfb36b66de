/*
 * One app-wide Volley image loader. getSingleDefautLoader builds it on first use, with its own
 * request queue and a bitmap memory cache, and returns the same instance afterwards. The cache is
 * an LruCache weighed by bitmap bytes, so the least recently used images are dropped once the
 * total passes the limit.
 */
package com.ixradex.utils.volley.toolbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Volley's ImageLoader, plus one loader shared by the whole app.
 */
public class ImageLoader extends com.android.volley.toolbox.ImageLoader {

    private static ImageLoader defaultLoader = null;

    public ImageLoader(RequestQueue queue, ImageCache imageCache) {
        super(queue, imageCache);
    }

    /**
     * The shared loader: one request queue and a memory cache of an eighth of the heap, sized by
     * bitmap bytes.
     */
    public static synchronized ImageLoader getSingleDefautLoader(Context context) {
        if (defaultLoader == null) {
            Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            // maxMemory is in bytes, so a 64 MB heap allows 8388608 bytes of bitmaps. The min
            // keeps the cast to int in range.
            int maxSize = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
            defaultLoader = new ImageLoader(Volley.newRequestQueue(appContext), new BitmapLruCache(maxSize));
        }
        return defaultLoader;
    }

    private static class BitmapLruCache extends LruCache<String, Bitmap> implements ImageCache {

        public BitmapLruCache(int maxSize) {
            super(maxSize);
        }

        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Bytes per row times rows: a 100×100 ARGB_8888 bitmap counts 400 × 100 = 40000.
            return value.getRowBytes() * value.getHeight();
        }

        @Override
        public Bitmap getBitmap(String url) {
            return get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            put(url, bitmap);
        }
    }
}
