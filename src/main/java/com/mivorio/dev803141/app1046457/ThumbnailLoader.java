/*
 * Keeps one instance per process, built on the application context, which caches decoded drawables
 * and starts a load task on a miss. ThumbnailLoadTask reads the package-private context and cache
 * fields directly.
 */
package com.mivorio.dev803141.app1046457;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * One per application: a memory cache of decoded asset images keyed by asset path, filled off the
 * main thread by ThumbnailLoadTask.
 */
public final class ThumbnailLoader {
    /**
     * Created lazily inside the synchronized getInstance; only the caller's application context is
     * kept.
     */
    private static ThumbnailLoader instance;
    final Context context;
    final LruCache<String, BitmapDrawable> cache;

    private ThumbnailLoader(Context context) {
        this.context = context;
        // An eighth of the heap, counted in kilobytes.
        this.cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                // Kilobytes match the unit of the limit. Bitmaps under 1 KB count as 0.
                return value.getBitmap().getByteCount() / 1024;
            }
        };
    }

    public static synchronized ThumbnailLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ThumbnailLoader(context.getApplicationContext());
        }
        return instance;
    }

    /** The cached drawable, else null after starting the task, which sets it on its view later. */
    public BitmapDrawable getDrawable(String assetPath, ThumbnailLoadTask task) {
        BitmapDrawable drawable = this.cache.get(assetPath);
        if (drawable == null) {
            // Only finished decodes are cached, so a second request for a path that is still
            // loading starts another task. AsyncTask.execute throws if this task object was
            // already run.
            task.execute(this);
        }
        return drawable;
    }
}
