/*
 * Publishes the application context and the instance in static fields during onCreate. Helpers
 * without a Context, such as DeviceCheck and WallpaperHelper, reach them through these fields.
 */
package com.mivorio.dev803141.app1046457;

import android.app.Application;
import android.content.Context;

import com.mivorio.dev803141.app1046457.common.AppGlobals;

public class MivorioApplication extends Application {
    /**
     * Null until onCreate runs.
     */
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        AppGlobals.app = this;
    }
}
