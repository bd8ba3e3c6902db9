/*
 * Robolectric tests drive the "set as wallpaper" action for the second photo from two places: a
 * long press on the index's second thumbnail, and the toolbar of the viewer opened at the same
 * position. They check each outcome: a storage permission request with a rationale, a copy into a
 * Pictures album that is announced to the media scanner and the media store, a "set as" chooser, a
 * direct wallpaper set or picker when no chooser resolves, a toast when the copy fails, and
 * missing entries when wallpaper is unsupported. Most tests run the index path first and then
 * check that the viewer reaches the same result.
 */
package com.mivorio.dev803141.app1046457;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    /**
     * Robolectric gives each test a fresh application, and its shadow collects the granted
     * permissions, broadcasts and started activities that the assertions read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void useALegacyMediaStore() {
        // Robolectric's media store refuses "_data" as Android 11+ does for scoped storage; this
        // app targets SDK 28, where the platform takes it. With no provider, Robolectric's
        // resolver takes the row and answers a query with no cursor.
        ShadowContentResolver.registerProviderInternal("media", null);
    }

    /** Long press on the index's second thumbnail, then "set as wallpaper". */
    private Gallery221146 setWallpaperFromIndex() throws Exception {
        // The child at 1 is the photo at position 1, photo02.jpg. The first context-menu item is
        // taken as the wallpaper entry, and the index is returned so that callers can inspect its
        // shadow.
        Gallery221146 index = Ui.startIndex().get();
        Menu menu = Ui.contextMenu(((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(1));
        index.onContextItemSelected(menu.getItem(0));
        return index;
    }

    @Test
    public void asksForStoragePermissionWithRationaleAfterARefusal() throws Exception {
        // With no permission granted, the action only requests WRITE_EXTERNAL_STORAGE under
        // request code 2, and the viewer is expected to use the same code.
        ShadowActivity.PermissionsRequest request = shadowOf(setWallpaperFromIndex()).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);

        // Once a rationale is due, the viewer shows the dialog first and requests nothing until
        // the positive button is clicked. Idling the main looper lets the posted request run.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Gallery221146_Content viewer = Ui.openViewerAt(1).get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(viewer.getString(R.string.file_save_permission_request),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(viewer).getLastRequestedPermission());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
    }

    @Test
    public void grantedCopiesToPicturesAndOffersTheSetAsChooser() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent chooser = shadowOf(setWallpaperFromIndex()).getNextStartedActivity();
        // Indexing with [0] assumes the action created exactly one folder under Pictures. The
        // folder's name is never asserted.
        File album = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles()[0];
        File copy = new File(album, "wallpaper.jpg");
        // Equal byte lengths show that the copy is the second asset photo, matching the thumbnail
        // at child 1.
        assertEquals(app.getAssets().openFd("Gallery221146/gallery_1046457_803141_221146/photo02.jpg").getLength(), copy.length());
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(intent ->
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(intent.getAction()) && copy.getPath().equals(intent.getData().getPath())));
        // The "_data" column holds the copy's absolute path, which is recorded only because setUp
        // lets the media insert through.
        assertEquals(copy.getAbsolutePath(), shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues().get("_data"));
        assertEquals(app.getString(R.string.set_as_chooser_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // Stripping a trailing "/<digits>" turns, for example, ".../images/media/7" into
        // ".../images/media", so the attached data is one inserted row of the images collection.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString(), attach.getData().toString().replaceAll("/[0-9]+$", ""));

        Gallery221146_Content viewer = Ui.openViewerAt(1).get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        // A second copy into the same album gets a numeric suffix instead of overwriting
        // wallpaper.jpg.
        assertTrue(new File(album, "wallpaper1.jpg").exists());
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(viewer).getNextStartedActivity().getAction());
    }

    @Test
    public void aCopyThatCannotBeWrittenToastsTheFailureAndOffersNothing() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertNotNull(shadowOf(setWallpaperFromIndex()).getNextStartedActivity());
        // A plain file where the album folder was, so the next copy can't be written.
        File album = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles()[0];
        // The order matters because a folder still holding the copy can't be deleted. The && chain
        // stops at the first false result, and the assertion then fails.
        assertTrue(new File(album, "wallpaper.jpg").delete() && album.delete() && album.createNewFile());
        Gallery221146 index = setWallpaperFromIndex();
        assertEquals(app.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(index).getNextStartedActivity());

        Gallery221146_Content viewer = Ui.openViewerAt(1).get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        // Two toasts, one from the index and one from the viewer, show that each failed copy
        // toasts once and starts nothing.
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void withNoChooserSetsTheWallpaperDirectlyAndToastsOnlyForItsOwnChange() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With activity checking on, starting an intent that resolves to no activity throws
        // ActivityNotFoundException, so the chooser can't open and the action falls back to
        // WallpaperManager.
        shadowOf(app).checkActivities(true);
        setWallpaperFromIndex();
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // Only the first wallpaper change after the app's own set toasts success. The second
        // broadcast leaves the count at 1.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void withNoChooserButAWallpaperPickerOpensThePicker() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app).checkActivities(true);
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "wallpaper.picker";
        picker.activityInfo.name = "wallpaper.picker.Picker";
        // A resolvable ACTION_SET_WALLPAPER steers the action to the picker instead of a direct
        // set. The expected exception must come through WallpaperHelper, and no bitmap is set.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        try {
            setWallpaperFromIndex();
            fail();
        } catch (ActivityNotFoundException e) {
            // Robolectric resolves no chooser at all, so the picker's chooser fails to start too.
            assertTrue(Arrays.stream(e.getStackTrace()).anyMatch(frame -> frame.getClassName().equals(WallpaperHelper.class.getName())));
        }
        assertNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void unsupportedWallpaperLeavesTheViewerWithoutWallpaperEntries() throws Exception {
        shadowOf(WallpaperManager.getInstance(app)).setIsWallpaperSupported(false);
        Gallery221146_Content viewer = Ui.openViewerAt(1).get();
        // Idling lets the viewer's posted work build the toolbar menu and the pager's fragments
        // before they are inspected.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((Toolbar) viewer.findViewById(R.id.toolbar)).getMenu().findItem(R.id.set_as_wallpaper));
        // The fragment at index 1 is the page at position 1. With wallpaper unsupported, its
        // photo's context menu keeps only the share entry.
        Menu menu = Ui.contextMenu(viewer.pagerAdapter.fragmentRefs.get(1).get().getView().findViewById(R.id.photo));
        assertEquals(1, menu.size());
        assertEquals(viewer.getString(R.string.photo_context_menu_share), menu.getItem(0).getTitle());
    }
}
