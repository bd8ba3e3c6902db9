/*
 * Base lifecycle for the app's screens: subclasses answer the abstract questions, and onCreate
 * uses the answers in a fixed order (theme style, content, toolbar, status bar colour). A
 * one-second delayed callback reaches the onDelayedAdLoad hook unless onDestroy removes it first.
 * Each resume logs a screen-view line built from the two analytics strings. The home button walks
 * getParentClassNamesArray to start a parent screen. ThemeResolver supplies the theme's name check
 * and its primary colour.
 */
package com.mivorio.dev803141.app1046457;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;

/**
 * Base of every screen: detail style overrides, the toolbar and its up arrow, the screen-view
 * report and the delayed ad load.
 */
public abstract class MivorioActivity extends AppCompatActivity {
    /**
     * The index test idles the main looper for this long to see the ad area filled again.
     */
    private static final long AD_LOAD_DELAY_MS = 1000;
    /**
     * The Handler binds to the looper of the thread that builds the activity. The Runnable is kept
     * in a field so onDestroy can remove exactly this callback.
     */
    private final Handler adHandler = new Handler();
    private final Runnable delayedAdLoad = new Runnable() {
        @Override
        public void run() {
            onDelayedAdLoad();
        }
    };

    protected abstract void setContentView();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    /**
     * Default style for detail screens; a subclass overrides this to choose another. It is read
     * only when isDetailActivity returns true.
     */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    public void onDelayedAdLoad() {
    }

    /** The activity title, which the support action bar hands on to the toolbar. */
    public void setToolbarTitle(int resId) {
        setTitle(resId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isDetailActivity()) {
            // Applied before super.onCreate and setContentView so the window and the inflated
            // views already see the overriding attributes. With force set to true, it replaces
            // values the manifest theme set.
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        // When isToolbarEnabled returns true, the layout inflated here must contain R.id.toolbar
        // for the lookup below.
        setContentView();
        if (isToolbarEnabled()) {
            setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
            getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
        }
        if (getHandleCustomWindowColor() && Build.VERSION.SDK_INT >= 21) {
            // setStatusBarColor exists from API 21, hence the version check. The colour is
            // colorPrimary from the theme as it stands now, so any detail override applied above
            // is included.
            getWindow().setStatusBarColor(ThemeResolver.resolveColor(this));
        }
        // Posted on every creation, including recreation, so each activity instance schedules its
        // own load.
        this.adHandler.postDelayed(this.delayedAdLoad, AD_LOAD_DELAY_MS);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stand-in for the analytics service: the screen view goes to the log.
        Log.i("Analytics", getActivityTypeForAnalytics() + ": " + getActivityTitleForAnalytics());
    }

    @Override
    protected void onDestroy() {
        // Removing the pending callback keeps onDelayedAdLoad from running for a destroyed
        // activity that closed within the delay.
        this.adHandler.removeCallbacks(this.delayedAdLoad);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up arrow is handled here; every other item goes to the superclass.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        // The first parent class that loads and is not this screen is brought forward.
        for (String className : getParentClassNamesArray()) {
            try {
                // Names are tried in array order, and a name equal to this screen's own class is
                // skipped. If no name loads, nothing is started. CLEAR_TOP brings back an existing
                // parent instance lower in the task instead of stacking a new one.
                Class<?> parentClass = Class.forName(className);
                if (parentClass != getClass()) {
                    startActivity(new Intent(this, parentClass).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    break;
                }
            } catch (ClassNotFoundException e) {
                // not in this build; try the next name
            }
        }
        // Finishes in every case, even when no parent was started, so the up arrow always leaves
        // this screen.
        finish();
        return true;
    }

    /**
     * matchesTheme needs an instance, while resolveColor is static.
     */
    public static class ThemeResolver {
        /** Whether the resource name of the activity's theme contains the name, ignoring case. */
        public boolean matchesTheme(Activity activity, String themeName) {
            try {
                // Reads the theme declared for this activity in the manifest, not a style applied
                // at run time.
                int theme = activity.getPackageManager()
                        .getActivityInfo(new ComponentName(activity, activity.getClass()), 0).getThemeResource();
                String name = activity.getResources().getResourceEntryName(theme);
                return name.toLowerCase().contains(themeName.toLowerCase());
            } catch (PackageManager.NameNotFoundException e) {
                // An activity the package manager can't find counts as no match.
                return false;
            }
        }

        public static int resolveColor(Context context) {
            // Resolves colorPrimary against the context's current theme. When the attribute is
            // unset, getColor returns the default 0, which is fully transparent.
            TypedArray a = context.obtainStyledAttributes(new int[]{R.attr.colorPrimary});
            int color = a.getColor(0, 0);
            // The colour int is already copied out, so the TypedArray can be recycled before
            // returning.
            a.recycle();
            return color;
        }
    }
}
