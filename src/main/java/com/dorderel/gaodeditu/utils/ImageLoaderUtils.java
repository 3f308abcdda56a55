/*
 * Keeps one process-wide LRU memory cache of bitmaps keyed by string. build creates it lazily
 * under the class lock and returns that same instance on every later call; the context it takes is
 * not used.
 */
package com.dorderel.gaodeditu.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片内存缓存，共用一个实例，占可用内存的1/8
 */
public class ImageLoaderUtils {

    private static ImageLoaderUtils instance;

    private final LruCache<String, Bitmap> memoryCache;

    private ImageLoaderUtils() {
        // The limit and sizeOf both count kilobytes. With a 256 MB heap, the cache holds about
        // 32768 KB of bitmap pixels before it evicts the least recently used entry.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        memoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public static synchronized ImageLoaderUtils build(Context context) {
        if (instance == null) {
            instance = new ImageLoaderUtils();
        }
        return instance;
    }

    public Bitmap loadBitmapFromMemCache(String key) {
        return memoryCache.get(key);
    }

    /**
     * A missing bitmap is not cached.
     */
    public void addBitmapToMemCache(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            memoryCache.put(key, bitmap);
        }
    }
}
