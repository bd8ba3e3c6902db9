/*
 * Reads the given context's display metrics to decide whether the display is landscape-shaped and
 * to get a size that stays the same when the device rotates.
 */
package com.mivorio.dev803141.app1046457;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DisplayUtils {
    private DisplayUtils() {
    }

    /** True when the display is wider than it is tall. */
    public static boolean useAdaptiveColumns(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels > metrics.heightPixels;
    }

    /** The display's shorter side in pixels: its width in portrait. */
    public static int getReferenceWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Example: 1920x1080 in landscape and 1080x1920 in portrait both give 1080.
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }
}
