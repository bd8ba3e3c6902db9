/*
 * Opens the viewer the way a tapped thumbnail does. It checks paging, titles and captions, the
 * captions toggle across live pages and recreation, both share routes, the pinned detail style, up
 * navigation, and AspectRatioImageView's measuring. Page views are reached by position through the
 * pager adapter's fragmentRefs, so only pages the adapter has created can be read.
 */
package com.mivorio.dev803141.app1046457;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ViewerScreenTest {

    /**
     * fragmentRefs must hold a live entry for the position, so tests read only pages the pager has
     * built.
     */
    private static View page(Gallery221146_Content viewer, int position) {
        return viewer.pagerAdapter.fragmentRefs.get(position).get().getView();
    }

    private static String title(Gallery221146_Content viewer, int position) {
        return ((TextView) page(viewer, position).findViewById(R.id.photo_title)).getText().toString();
    }

    private static int captionVisibility(Gallery221146_Content viewer, int position) {
        return page(viewer, position).findViewById(R.id.caption_panel).getVisibility();
    }

    @Test
    public void opensAtTheTappedPhotoAndSwipesOn() throws Exception {
        // Position 1 is the second photo, the same cell the index test taps.
        Gallery221146_Content viewer = Ui.openViewerAt(1).get();
        assertEquals(1, viewer.pager.getCurrentItem());
        // Position 1 is titled Green and position 2 is titled Blue.
        assertEquals("Green", title(viewer, 1));
        assertEquals(viewer.getResources().getStringArray(R.array.Gallery221146_photo_captions)[1],
                ((TextView) page(viewer, 1).findViewById(R.id.photo_caption)).getText().toString());
        ImageView photo = page(viewer, 1).findViewById(R.id.photo);
        // Waits for the page's ThumbnailLoadTask to set the full photo.
        assertTrue(Ui.idleUntil(() -> photo.getDrawable() != null));

        viewer.pager.setCurrentItem(2);
        // Idling lets the pager settle on the new position before the page is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, viewer.pager.getCurrentItem());
        assertEquals("Blue", title(viewer, 2));
    }

    @Test
    public void captionsToggleOnEveryLivePageAndSurviveRecreation() throws Exception {
        ActivityController<Gallery221146_Content> controller = Ui.openViewerAt(1);
        Gallery221146_Content viewer = controller.get();
        // Idles the main looper so pending menu creation runs before the toolbar's menu is read.
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = ((Toolbar) viewer.findViewById(R.id.toolbar)).getMenu();
        assertNotNull(menu.findItem(R.id.captions));
        assertNotNull(menu.findItem(R.id.set_as_wallpaper));
        assertNotNull(menu.findItem(R.id.share));

        // The first click hides the captions. With the current item at 1 and the pager's default
        // of one page on each side, pages 0, 1 and 2 are all alive and must all follow.
        shadowOf(viewer).clickMenuItem(R.id.captions);
        for (int i = 0; i < 3; i++) {
            assertEquals(View.GONE, captionVisibility(viewer, i));
        }
        shadowOf(viewer).clickMenuItem(R.id.captions);
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, captionVisibility(viewer, i));
        }

        // A third click hides the captions again, and recreation then has to bring that state back
        // from each fragment's arguments.
        shadowOf(viewer).clickMenuItem(R.id.captions);
        viewer = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Page 1 comes back hidden after recreation, and the swipe below checks that page 2
        // agrees.
        assertEquals(View.GONE, captionVisibility(viewer, 1));
        viewer.pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, captionVisibility(viewer, 2));
    }

    @Test
    public void sharesACopyThroughTheFileProvider() throws Exception {
        Gallery221146_Content viewer = Ui.openViewerAt(1).get();
        // The viewer shares a copy written to its files folder under a separate authority, not the
        // asset provider that the index uses.
        shadowOf(viewer).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(viewer.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The receiving app needs the read grant to open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The regex drops the last segment (the file name), so only the authority and folder are
        // compared.
        assertEquals("content://com.mivorio.dev803141.app1046457.provider/files/", stream.toString().replaceAll("[^/]*$", ""));
        // The last path segment names the copy inside getFilesDir, and the copy's length must
        // equal the asset's.
        File copy = new File(viewer.getFilesDir(), stream.getLastPathSegment());
        assertEquals(viewer.getAssets().openFd("Gallery221146/gallery_1046457_803141_221146/photo02.jpg").getLength(), copy.length());

        // A long press on the photo builds the same two entries as on the index.
        Menu menu = Ui.contextMenu(page(viewer, 1).findViewById(R.id.photo));
        assertEquals(viewer.getString(R.string.photo_context_menu_wallpaper), menu.getItem(0).getTitle());
        assertEquals(viewer.getString(R.string.photo_context_menu_share), menu.getItem(1).getTitle());
        // Choosing share from the long-press menu starts a chooser too.
        viewer.onContextItemSelected(menu.getItem(1));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(viewer).getNextStartedActivity().getAction());
    }

    @Test
    public void aShareCopyThatCannotBeWrittenStartsNothing() throws Exception {
        Gallery221146_Content viewer = Ui.openViewerAt(1).get();
        // A plain file where the files folder belongs, so the copy can't be written.
        File files = viewer.getFilesDir();
        // delete removes the folder and createNewFile puts an empty file in its place; both must
        // succeed before sharing is tried.
        assertTrue(files.delete() && files.createNewFile());
        shadowOf(viewer).clickMenuItem(R.id.share);
        // No start was recorded: the failed copy ended the share before any chooser was started.
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void theViewerWearsThePinnedDetailStyle() throws Exception {
        Gallery221146_Content viewer = Ui.openViewerAt(1).get();
        // The decor view's background is a ColorDrawable carrying the pinned style's colour rather
        // than the base activity's default unpinned style.
        assertEquals(viewer.getColor(R.color.detail_pinned_background),
                ((ColorDrawable) viewer.getWindow().getDecorView().getBackground()).getColor());
    }

    @Test
    public void upReturnsToTheIndex() throws Exception {
        Gallery221146_Content viewer = Ui.openViewerAt(1).get();
        // The home item takes the base activity's up path, which starts the first listed parent
        // and finishes the viewer.
        shadowOf(viewer).clickMenuItem(android.R.id.home);
        Intent up = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Gallery221146.class.getName(), up.getComponent().getClassName());
        // CLEAR_TOP brings back the existing index instead of placing a new one on top.
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void aspectRatioImageViewSizesFromTheDrawableAndTheAncestorCap() throws Exception {
        Gallery221146_Content viewer = Ui.openViewerAt(1).get();
        // EXACTLY specs fix the offered size, and the view's aspect rules then decide what it
        // keeps.
        int exactly400 = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        int exactly300 = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        // 200x100 fitted inside 400x300 scales by min(2, 3).
        AspectRatioImageView fit = photoView(viewer, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.aspectFlags, "heightFromWidth|widthFromHeight").build());
        // With both flags, width-led fitting gives 400x200 and height-led gives 600x300, which is
        // wider than 400, so the factor 2 wins.
        fit.measure(exactly400, exactly300);
        assertEquals(400, fit.getMeasuredWidth());
        assertEquals(200, fit.getMeasuredHeight());

        // Half of a 200 wide ancestor caps the width at 100, so the height is 50.
        AspectRatioImageView capped = photoView(viewer, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.aspectFlags, "heightFromWidth")
                .addAttribute(R.attr.aspectParentId, "@id/caption_panel")
                .addAttribute(R.attr.aspectWidthRatio, "0.5").build());
        // aspectParentId finds the ancestor by its id, so a FrameLayout given the caption_panel id
        // and 200x200 layout params sits above an unsized middle parent.
        FrameLayout ancestor = new FrameLayout(viewer);
        ancestor.setId(R.id.caption_panel);
        ancestor.setLayoutParams(new FrameLayout.LayoutParams(200, 200));
        FrameLayout parent = new FrameLayout(viewer);
        ancestor.addView(parent);
        parent.addView(capped);
        capped.measure(exactly400, exactly300);
        assertEquals(50, capped.getMeasuredHeight());
    }

    /**
     * Builds the view under test with a fixed 200x100 drawable, a 2:1 aspect, so the results
     * depend only on the attributes and the specs.
     */
    private static AspectRatioImageView photoView(Gallery221146_Content viewer, AttributeSet attrs) {
        AspectRatioImageView view = new AspectRatioImageView(viewer, attrs);
        // A plain ColorDrawable reports -1 for its intrinsic size; these overrides give it a real
        // aspect.
        view.setImageDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return 200;
            }

            @Override
            public int getIntrinsicHeight() {
                return 100;
            }
        });
        return view;
    }
}
