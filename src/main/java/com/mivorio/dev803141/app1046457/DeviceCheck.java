/*
 * Reports whether the wallpaper can't be set. Device support is checked from API 23 and the user's
 * permission from API 24, and a device below either level passes that check.
 */
package com.mivorio.dev803141.app1046457;

import android.app.WallpaperManager;
import android.os.Build;

public final class DeviceCheck {
    private DeviceCheck() {
    }

    /** True when this device supports no wallpaper, or this user may not set one. */
    public static boolean isWallpaperBlocked() {
        // Needs the context stored by MivorioApplication.onCreate, so it can only be called once
        // the application has been created.
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getAppContext());
        if (Build.VERSION.SDK_INT >= 23 && !manager.isWallpaperSupported()) {
            return true;
        }
        return Build.VERSION.SDK_INT >= 24 && !manager.isSetWallpaperAllowed();
    }
}
