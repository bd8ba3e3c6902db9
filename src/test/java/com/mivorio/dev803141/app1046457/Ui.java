/*
 * Test helpers that start screens from the manifest's launch intent and from the intent a
 * thumbnail tap records, so tests take the same path a user does. idleUntil mixes main-looper
 * idling with short sleeps so AsyncTask and other background work can post its results.
 */
package com.mivorio.dev803141.app1046457;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/** Starts screens as a user does, waits for work on other threads, and opens context menus. */
final class Ui {
    private Ui() {
    }

    /** The launcher activity, from the manifest's MAIN/LAUNCHER intent. */
    static ActivityController<? extends Gallery221146> startIndex() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException when the launcher class is not Gallery221146 or a
        // subclass of it.
        Class<? extends Gallery221146> activityClass =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Gallery221146.class);
        // setup() runs create, start, postCreate, resume and visible, and getIntent returns the
        // launch intent.
        return Robolectric.buildActivity(activityClass, launcher).setup();
    }

    /** The viewer as a tap on the index's thumbnail at the position starts it. */
    static ActivityController<Gallery221146_Content> openViewerAt(int position) throws ClassNotFoundException {
        Gallery221146 index = startIndex().get();
        ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(position).performClick();
        // The click only records the start intent; the viewer is then built from that intent.
        Intent intent = shadowOf(index).getNextStartedActivity();
        return Robolectric.buildActivity(Gallery221146_Content.class, intent).setup();
    }

    /** The menu a long press on the view builds, as the window builds it. */
    static ContextMenu contextMenu(View view) {
        // An internal framework menu class. createContextMenu fills it with the items that the
        // view's context-menu listener adds.
        ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
        view.createContextMenu(menu);
        return menu;
    }

    /** Idles the main looper until the condition holds, for five seconds at most. */
    static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds with a 10 ms sleep each. A condition that is already true returns right after
        // the first idle, without sleeping.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            // The pause gives background threads time to post before the next idle.
            Thread.sleep(10);
        }
        return false;
    }

    static int thumbnailsShown(RecyclerView grid) {
        int shown = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
            // Counts the cells whose ImageView holds any drawable.
            if (thumbnail.getDrawable() != null) {
                shown++;
            }
        }
        return shown;
    }
}
