/*
 * Drives the launcher screen under Robolectric. It covers the title and the screen-view log line,
 * the ad area and its delayed reload, the three-cell grid with square, spaced thumbnails, a tap
 * opening the viewer at that position, the long-press share menu, and the adapter being dropped on
 * destroy. Thumbnails decode on AsyncTask threads, so checks on them use Ui.idleUntil, which idles
 * the main looper until the results are posted.
 */
package com.mivorio.dev803141.app1046457;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class IndexScreenTest {
    /**
     * The album's asset folder, which holds both the thumbnails and the full photos.
     */
    private static final String ALBUM = "Gallery221146/gallery_1046457_803141_221146/";

    @Test
    public void startsIntoTitledGridOfSpacedSquareThumbnailsWithAd() throws Exception {
        Gallery221146 index = Ui.startIndex().get();
        Toolbar toolbar = index.findViewById(R.id.toolbar);
        assertEquals(index.getString(R.string.Gallery221146_activity_title), toolbar.getTitle());
        // The first Analytics log line, written in onResume as the type, a colon, and the title.
        assertEquals("Photo Index: " + toolbar.getTitle(), ShadowLog.getLogsForTag("Analytics").get(0).msg);
        LinearLayout ad = index.findViewById(R.id.contentAdLayout);
        assertEquals("Ad", ((TextView) ad.getChildAt(0)).getText().toString());
        // The delayed ad load fills an empty ad area again.
        ad.removeAllViews();
        // Advances the main looper's clock by the base activity's one-second delay so the posted
        // load runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, ad.getChildCount());

        RecyclerView grid = index.findViewById(R.id.recycler);
        // The album has three entries.
        assertEquals(3, grid.getAdapter().getItemCount());
        // Waits up to about five seconds for all three decodes to reach their views.
        assertTrue(Ui.idleUntil(() -> Ui.thumbnailsShown(grid) == 3));
        ImageView first = grid.getChildAt(0).findViewById(R.id.thumbnail);
        // Equal layout-param width and height make each cell square.
        assertEquals(first.getLayoutParams().width, first.getLayoutParams().height);
        // 4dp at the default density: 2px on each side of every cell.
        Rect offsets = new Rect();
        // Collects the second child's offsets from every decoration on the grid.
        grid.getLayoutManager().calculateItemDecorationsForChild(grid.getChildAt(1), offsets);
        assertEquals(new Rect(2, 2, 2, 2), offsets);
        // Decoded once, then served from the cache.
        assertNotNull(ThumbnailLoader.getInstance(index).getDrawable(ALBUM + "thumb02.jpg", null));
    }

    @Test
    public void tappingTheSecondThumbnailOpensTheViewerThere() throws Exception {
        Gallery221146 index = Ui.startIndex().get();
        RecyclerView grid = index.findViewById(R.id.recycler);
        // Position 1 is the second cell, and the started intent carries it as index_position.
        grid.getChildAt(1).performClick();
        // Robolectric records the start instead of launching the viewer.
        Intent started = shadowOf(index).getNextStartedActivity();
        assertEquals(Gallery221146_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("index_position", -1));
    }

    @Test
    public void longPressSharesTheAssetThroughTheAssetProvider() throws Exception {
        Gallery221146 index = Ui.startIndex().get();
        RecyclerView grid = index.findViewById(R.id.recycler);
        // Builds the menu a long press on the second cell would show, without performing a real
        // long press.
        Menu menu = Ui.contextMenu(grid.getChildAt(1));
        assertEquals(index.getString(R.string.photo_context_menu_wallpaper), menu.getItem(0).getTitle());
        assertEquals(index.getString(R.string.photo_context_menu_share), menu.getItem(1).getTitle());

        // Item 1 is share; a true result means the activity handled the selection.
        assertTrue(index.onContextItemSelected(menu.getItem(1)));
        Intent chooser = shadowOf(index).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(index.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared URI names the full photo, not the thumbnail, under the asset provider's
        // authority.
        assertEquals(Uri.parse("content://com.mivorio.dev803141.app1046457.provider.FileAssetProvider/" + ALBUM + "photo02.jpg"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void leavingTheScreenDropsTheGridAdapter() throws Exception {
        ActivityController<? extends Gallery221146> controller = Ui.startIndex();
        RecyclerView grid = controller.get().findViewById(R.id.recycler);
        assertNotNull(grid.getAdapter());
        // After pause, stop and destroy, the grid no longer holds an adapter.
        controller.pause().stop().destroy();
        assertNull(grid.getAdapter());
    }
}
