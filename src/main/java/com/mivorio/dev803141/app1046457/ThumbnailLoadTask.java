/*
 * Decodes one asset in the background in two passes. The first pass reads only the bounds. The
 * second decodes with the largest power-of-two sample size that keeps both sides at least as large
 * as the view size captured at construction. The result is cached before it is posted back, so
 * later requests for the same path hit the cache even if the view has moved on.
 */
package com.mivorio.dev803141.app1046457;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset off the main thread into the loader's cache, then shows it on the view if the
 * view's tag still names that asset (a recycled view may wait for another one by then).
 */
public class ThumbnailLoadTask extends AsyncTask<ThumbnailLoader, Void, BitmapDrawable> {
    private final ImageView view;
    private final String assetPath;
    /**
     * Read once on the constructing thread so the background step never touches the view; both are
     * 0 before the view is laid out.
     */
    private final int width;
    private final int height;

    public ThumbnailLoadTask(ImageView view, String assetPath) {
        this.view = view;
        this.assetPath = assetPath;
        this.width = view.getWidth();
        this.height = view.getHeight();
    }

    @Override
    protected BitmapDrawable doInBackground(ThumbnailLoader... loaders) {
        ThumbnailLoader loader = loaders[0];
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, no bitmap is made and only outWidth and outHeight are
            // filled. The asset is opened again for the real decode.
            decode(loader, options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // Halve while the image stays at least the laid-out size; unknown sizes decode whole.
            while (this.width > 0 && this.height > 0
                    && options.outWidth / (options.inSampleSize * 2) >= this.width
                    && options.outHeight / (options.inSampleSize * 2) >= this.height) {
                // Example: a 1600x1200 asset for a 300x300 view. At 2, 800x600 passes; at 4,
                // 400x300 passes; at 8, the width 200 fails. inSampleSize therefore ends at 4,
                // decoding about 400x300.
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = decode(loader, options);
            // decodeStream returns null for data it can't decode. Nothing is cached then, and
            // onPostExecute leaves the view untouched.
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(loader.context.getResources(), bitmap);
            // Put from the background thread. LruCache synchronizes internally, so this thread and
            // getDrawable on the main thread can share the cache.
            loader.cache.put(this.assetPath, drawable);
            return drawable;
        } catch (IOException e) {
            return null;
        }
    }

    private Bitmap decode(ThumbnailLoader loader, BitmapFactory.Options options) throws IOException {
        InputStream input = loader.context.getAssets().open(this.assetPath);
        try {
            // The stream is closed after each pass, whether decodeStream returned or threw.
            return BitmapFactory.decodeStream(input, null, options);
        } finally {
            input.close();
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        // A view rebound to another path, or already filled (its tag is null), is skipped. The
        // drawable stays in the cache either way.
        if (drawable != null && this.assetPath.equals(this.view.getTag())) {
            this.view.setImageDrawable(drawable);
            this.view.setTag(null);
        }
    }
}
