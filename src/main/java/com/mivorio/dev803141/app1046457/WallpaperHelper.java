/*
 * Answers wallpaper capability questions by asking the package manager whether any activity
 * resolves an intent, and opens ACTION_SET_WALLPAPER through a chooser.
 */
package com.mivorio.dev803141.app1046457;

import android.app.Activity;
import android.content.Intent;

/** Which wallpaper activities this device has, asked of the application's package manager. */
public final class WallpaperHelper {
    private WallpaperHelper() {
    }

    /** An activity takes ATTACH_DATA for images: the "Set as" chooser has somewhere to go. */
    public static boolean supportsAttachData() {
        return resolves(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /** The system wallpaper picker exists. */
    public static boolean canHandleMissingChooser() {
        return resolves(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void handleMissingChooser(Activity activity) {
        // Wrapping the intent in a chooser lets the user pick when more than one activity handles
        // it.
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                activity.getString(R.string.set_as_chooser_title)));
    }

    private static boolean resolves(Intent intent) {
        // Uses the context published by MivorioApplication, so it works only after the
        // application's onCreate. Returns true when at least one activity matches.
        return !MivorioApplication.getAppContext().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
