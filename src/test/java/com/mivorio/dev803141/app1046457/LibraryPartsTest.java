/*
 * Checks parts that rest on libraries or support code rather than on a whole screen. These are
 * ColumnGridLayoutManager's column count in portrait and in landscape, an AudioItem surviving a
 * Parcel round trip, and Glide decoding a bundled JPEG as ARGB_8888.
 */
package com.mivorio.dev803141.app1046457;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bumptech.glide.Glide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CompletableFuture;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {

    /**
     * Puts a fresh RecyclerView with a three-column layout manager into a bare activity, then
     * idles the main looper so attaching and layout run before the count is read.
     */
    private static ColumnGridLayoutManager gridOnScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recycler = new RecyclerView(activity);
        ColumnGridLayoutManager layoutManager = new ColumnGridLayoutManager(activity, 3);
        recycler.setLayoutManager(layoutManager);
        activity.setContentView(recycler);
        shadowOf(Looper.getMainLooper()).idle();
        return layoutManager;
    }

    @Test
    public void columnGridKeepsTheRequestedCountInPortrait() {
        assertEquals(3, gridOnScreen().getSpanCount());
    }

    /**
     * 470 wide against a 320 reference: columns near 320 / 3 = 106 wide, so 4 (117) beats 3 (156)
     * and 5 (94). Attached again, it starts once more from the requested 3.
     */
    @Test
    @Config(qualifiers = "w470dp-h320dp-land")
    public void columnGridRaisesTheCountInLandscapeOnEveryAttachFromTheRequestedCount() {
        ColumnGridLayoutManager layoutManager = gridOnScreen();
        assertEquals(4, layoutManager.getSpanCount());
        // The RecyclerView the layout manager is attached to, used to detach and reattach the same
        // view.
        RecyclerView recycler = layoutManager.recyclerViewRef.get();
        Activity activity = (Activity) recycler.getContext();
        // Swapping the content detaches the grid, and setting it back attaches it again. This
        // attach must start from the requested 3 rather than the 4 it ended on, and still arrive
        // at 4.
        activity.setContentView(new View(activity));
        activity.setContentView(recycler);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, layoutManager.getSpanCount());
    }

    @Test
    public void audioItemRoundTripsThroughAParcel() {
        Parcel parcel = Parcel.obtain();
        // Reads an AudioItem from an empty parcel, where every read yields zero or null, then
        // writes it back as the payload to read.
        parcel.writeParcelable(AudioItem.CREATOR.createFromParcel(parcel), 0);
        // Rewinds so readParcelable starts at what writeParcelable wrote.
        parcel.setDataPosition(0);
        assertNotNull(parcel.readParcelable(AudioItem.class.getClassLoader()));
        parcel.recycle();
    }

    @Test
    public void glideDecodesTheAppsJpegsAsArgb8888() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Glide's blocking get may not run on the main thread, so the load runs on the common pool
        // while the test idles the main looper.
        CompletableFuture<Bitmap> bitmap = CompletableFuture.supplyAsync(() -> {
            try {
                return Glide.with(activity.getApplicationContext())
                        .load("file:///android_asset/Gallery221146/gallery_1046457_803141_221146/thumb01.jpg")
                        .asBitmap().into(160, 120).get();
            } catch (Exception e) {
                // Wrapped in an unchecked exception so the lambda can throw it; bitmap.get() then
                // rethrows it inside an ExecutionException.
                throw new IllegalStateException(e);
            }
        });
        // Keeps idling the main looper so Glide's main-thread steps can run while the load is
        // pending.
        Ui.idleUntil(bitmap::isDone);
        assertEquals(Bitmap.Config.ARGB_8888, bitmap.get().getConfig());
    }
}
