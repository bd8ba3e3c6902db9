/*
 * Stand-in for the ad network's banner, a service these machines lack: it fills the ad area with
 * a plain "Ad" text and loads nothing.
 */
package com.mivorio.dev803141.app1046457;

import android.app.Activity;
import android.app.Application;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class AdBanner {
    private AdBanner() {
    }

    public static void load(Activity activity, LinearLayout layout) {
        if (layout != null && layout.getChildCount() == 0) {
            TextView ad = new TextView(activity);
            ad.setText("Ad");
            layout.addView(ad);
        }
    }

    public static void load(Activity activity, LinearLayout layout, Application application) {
        load(activity, layout);
    }
}
