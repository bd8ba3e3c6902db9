/*
 * Shows a swipeable, full-screen gallery of image assets listed in a string-array resource, with
 * captions the user can toggle, sharing, and a set-as-wallpaper action. Each action starts from
 * getAssetPath. Sharing copies the asset into private storage and sends a file-provider Uri.
 * Setting a wallpaper first checks the storage permission, then copies the asset into a public
 * Pictures subfolder, finds or inserts its MediaStore row, and opens an ATTACH_DATA chooser,
 * falling back to WallpaperManager.setStream. The captionsShown flag is shared: it is saved and
 * restored under "CaptionState", read by the adapter for new pages, and pushed to live pages
 * through the adapter's weak references.
 */
package com.mivorio.dev803141.app1046457;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mivorio.dev803141.app1046457.common.AppGlobals;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery221146_Content extends MivorioActivity implements ViewPager.OnPageChangeListener{
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    /**
     * Set to 2 each time ensureStoragePermission runs, so the dialog path asks with the same code
     * that onRequestPermissionsResult checks.
     */
    private int permissionRequestCode;
    int lastPosition = -1;
    /**
     * When true, onCreate jumps to the page given by the "index_position" intent extra.
     */
    private boolean scrollToIntentIndex = true;
    /**
     * Fixed when the activity is constructed, from DeviceCheck. It hides the wallpaper menu
     * entries and turns setAsWallpaper into a no-op.
     */
    private boolean wallpaperEnabled = !DeviceCheck.isWallpaperBlocked();
    private boolean shareEnabled = true;
    private boolean captionsDefault = true;
    /**
     * Static, so every instance of this activity uses one resolver; only isParentReachable reads
     * it.
     */
    private static ThemeResolver themeResolver = new ThemeResolver();
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Set just before a direct WallpaperManager.setStream call so the WALLPAPER_CHANGED broadcast
     * that follows produces one toast. It is reset when the stream cannot be opened.
     */
    private boolean wallpaperPending = false;
    /**
     * The starting value is replaced in onCreate and onRestoreInstanceState; getItem reads it so
     * newly built pages start in the current state.
     */
    private boolean captionsShown = this.captionsDefault;
    /**
     * Obtained in onCreate before the adapter exists and handed to every fragment that getItem
     * creates.
     */
    private ThumbnailLoader thumbnailLoader = null;


    private Uri saveImageToGallery(int position, boolean forWallpaper) {
        String assetPath = getAssetPath(position);
        File targetFile = null;
        if (assetPath != "") {
            Uri uri = Uri.parse(assetPath);
            if (uri != null) {
                String baseName = uri.getLastPathSegment();
                // The extension runs from the last dot to the end, so a last segment of "rose.png"
                // gives ".png".
                String extension = baseName.substring(baseName.lastIndexOf("."));
                if (forWallpaper) {
                    if (baseName != null && !"".equals(baseName)) {
                        extension = baseName.substring(baseName.lastIndexOf("."));
                        baseName = "wallpaper";
                    } else {
                        baseName = "wallpaper";
                        extension = ".jpg";
                    }
                } else if (baseName == null || "".equals(baseName)) {
                    baseName = "image";
                    extension = ".jpg";
                }
                // From API 8 the platform's public Pictures directory is used; older releases
                // build the same path by hand under the external storage root. Both end in the
                // same fixed subfolder name.
                File directory = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "\u0421 \u0414\u043e\u0431\u0440\u044b\u043c \u0417\u0438\u043c\u043d\u0438\u043c \u0423\u0442\u0440\u043e\u043c") : new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "\u0421 \u0414\u043e\u0431\u0440\u044b\u043c \u0417\u0438\u043c\u043d\u0438\u043c \u0423\u0442\u0440\u043e\u043c");
                // If the folder cannot be created, opening the output file below throws an
                // IOException and the method returns null.
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                String targetPath = directory.getAbsolutePath();
                if (targetPath != null) {
                    targetPath = buildUniqueFileUri(targetPath, baseName, extension);
                }
                Uri targetUri;
                if (targetPath != null) {
                    targetUri = Uri.parse(targetPath);
                    if (targetUri != null) {
                        targetFile = new File(targetUri.getPath());
                    }
                } else {
                    targetUri = null;
                }
                if (targetFile != null) {
                    try {
                        // AssetManager.openFd throws an IOException for assets stored compressed
                        // in the package; that ends as a null return here.
                        copyAssetToFile(getResources().getAssets().openFd(assetPath), targetFile);
                        // Asks the media scanner to index the new file. setAsWallpaper later looks
                        // the file up in MediaStore by path and inserts a row itself when the scan
                        // has not finished.
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", targetUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    }
                }
                return targetUri;
            }
        }
        return null;
    }

    private static String buildUniqueFileUri(String directory, String baseName, String extension) {
        String fileName = baseName + extension;
        File file = new File(directory, fileName);
        int counter = 0;
        while (file.exists()) {
            counter++;
            file = new File(directory, baseName + counter + extension);
            fileName = baseName + counter + extension;
        }
        return "file://" + directory + File.separator + fileName;
    }


    /**
     * When write access to external storage is already granted, the current page is set as
     * wallpaper at once. Otherwise the permission is requested, with an explanatory dialog first
     * when the system reports that a rationale is due. A grant then arrives in
     * onRequestPermissionsResult under code 2, which continues to setAsWallpaper.
     */
    private void ensureStoragePermission() {
        this.permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Any button but the positive one leaves the permission unrequested.
                        if (which != DialogInterface.BUTTON_POSITIVE) {
                            return;
                        }
                        // Uses the field value, which was set to 2 above, so the result is routed
                        // like the direct request below.
                        ActivityCompat.requestPermissions(Gallery221146_Content.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, Gallery221146_Content.this.permissionRequestCode);
                    }
                };
                // Both buttons share the same listener; its BUTTON_POSITIVE check decides whether
                // the request is made.
                new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                return;
            }
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
            return;
        }
        setAsWallpaper(this.pager.getCurrentItem());
    }

    /**
     * instantiateItem returns the fragment the adapter already holds for the position or builds
     * one, and it also refreshes the weak-reference map. Positions outside 0..count-1 are ignored,
     * so callers may pass position+1 while on the last page.
     */
    private void applyCaptionState(int position, boolean shown, boolean animate) {
        PhotoViewerFragment photoViewerFragment;
        if (position >= 0 && position < this.pagerAdapter.getCount() && (photoViewerFragment = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(this.pager, position)) != null) {
            photoViewerFragment.setCaptionsShown(shown, animate);
        }
    }

    /**
     * Copies with an 8 KB buffer until read returns -1. Both streams are closed in the finally
     * block, and any IOException is printed and rethrown so saveImageToGallery can return null.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            byte[] buffer = new byte[8192];
            bufferedInputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                int read = bufferedInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                bufferedOutputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }


    /**
     * Copies the asset into the app's private files directory, under a name made of the current
     * time in milliseconds plus the asset's extension, e.g. <millis>.png. The copy is exposed
     * through FileProviderWrapper with the authority "<package name>.provider" and attached as the
     * SEND stream. Any exception, or an empty asset path, gives null, and callers then skip the
     * share.
     */
    private Intent buildShareIntent(int position) {
        if (this.shareEnabled) {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("image/*");
            String assetPath = getAssetPath(position);
            if (assetPath == "") {
                return null;
            }
            String extension = assetPath.substring(assetPath.lastIndexOf("."));
            String fileName = System.currentTimeMillis() + extension;
            File file = new File(getFilesDir(), fileName);
            try {
                InputStream input = getAssets().open(assetPath);
                byte[] buffer = new byte[1024];
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                while (true) {
                    int read = input.read(buffer, 0, 1024);
                    // read returns -1 at the end of the stream, so the <= 0 test ends the copy
                    // there.
                    if (read <= 0) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
                fileOutputStream.close();
                input.close();
                Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
                // Lets the receiving app open the stream Uri.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra("android.intent.extra.STREAM", uri);
                return intent;
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Wraps the share intent in the system chooser. It returns null when sharing is off or the
     * intent could not be built, and every caller checks for null before startActivity.
     */
    private Intent createShareChooser(int position) {
        if (this.shareEnabled) {
            Intent shareIntent = buildShareIntent(position);
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return null;
    }


    /**
     * Returns the asset path for a position, or "" when it is out of range. Callers compare against ""
     * to detect that case.
     */
    private String getAssetPath(int position) {
        // The same resource array sets the adapter's page count, so a pager position indexes this
        // array directly. The folder prefix below matches the one getItem passes to each fragment.
        String[] fileNames = getResources().getStringArray(R.array.Gallery221146_photo_files);
        if (position >= 0 && position < fileNames.length && fileNames[position] != "") {
            return "Gallery221146/gallery_1046457_803141_221146/" + fileNames[position];
        }
        return "";
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a swipe both the page being left (position) and the one coming in (position + 1)
        // get the current caption state, without animation, so a page revealed mid-swipe already
        // matches the toggle.
        applyCaptionState(position, this.captionsShown, false);
        applyCaptionState(position + 1, this.captionsShown, false);
    }



    @Override
    protected boolean isToolbarEnabled(){
        return true;
    }

    /**
     * Order matters: captionsShown and thumbnailLoader are set before the adapter is created,
     * because getItem reads both when it builds pages.
     */
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery221146_activity_title);
        if (savedInstanceState != null) {
            this.captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            this.captionsShown = this.captionsDefault;
        }
        this.thumbnailLoader = ThumbnailLoader.getInstance(this);
        // register a receiver to get wallpaper changed events
        IntentFilter wallpaperFilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(this.wallpaperReceiver, wallpaperFilter);
        this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.pager = findViewById(R.id.pager);
        // set a page margin between the photos
        this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.pagerAdapter);
        // Registered before the jump below, so a change of page made there can reach
        // onPageSelected.
        this.pager.setOnPageChangeListener(this);
        int index = -1;
        // An extra of -1, or no extras at all, keeps the pager on its first page.
        if (this.scrollToIntentIndex) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                index = extras.getInt("index_position", -1);
            }

            if (index != -1) {
                this.pager.setCurrentItem(index, false);
            }
        }
        // The same banner load is repeated in onDelayedAdLoad.
        AdBanner.load(this, findViewById(R.id.contentAdLayout), AppGlobals.app);
    }

    @Override
    protected void onStart(){
        super.onStart();
    }

    @Override
    protected void onStop(){
        super.onStop();

    }

    @Override
    protected void onRestoreInstanceState(Bundle state){
        // Read before super so the value is set before any restored fragments are attached; a
        // missing key gives true.
        if (state != null) {
            this.captionsShown = state.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(state);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDelayedAdLoad(){
        super.onDelayedAdLoad();
        AdBanner.load(this, findViewById(R.id.contentAdLayout), AppGlobals.app);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Matches the registration made in onCreate.
        unregisterReceiver(this.wallpaperReceiver);
    }


    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    /**
     * Menu entries are told apart by group id, not item id: group 1 is wallpaper and group 3 is
     * share, and both use item id 0. onContextItemSelected switches on these groups.
     */
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperEnabled) {
            contextMenu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            contextMenu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    public boolean onContextItemSelected(MenuItem menuItem) {
        int currentItem = this.pager.getCurrentItem();
        // Guards against a pager with no current page; the super implementation handles the item.
        if (currentItem == -1) {
            return super.onContextItemSelected(menuItem);
        }
        switch (menuItem.getGroupId()) {
            case 1:
                if (this.wallpaperEnabled) {
                    ensureStoragePermission();
                }
                break;
            case 2:
                break;
            case 3:
                if (this.shareEnabled) {
                    Intent chooser = createShareChooser(currentItem);
                    if (chooser != null) {
                        startActivity(chooser);
                    }
                }
                break;
            default:
                return super.onContextItemSelected(menuItem);
        }
        return true;
    }

    /**
     * The inflated menu is trimmed: captions is removed when captionsDefault is false, and the
     * wallpaper entry when wallpaper is disabled. Share is added in code under R.id.share and
     * always shown on the toolbar.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!this.captionsDefault) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareEnabled) {
            // Share always stays on the toolbar.
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The captions item flips captionsShown. The visible page animates to the new state and every
     * other live page is updated without animation. Pages the adapter has released pick up the new
     * value from getItem when rebuilt.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.captions) {
            this.captionsShown = !this.captionsShown;
            int currentItem = this.pager.getCurrentItem();
            applyCaptionState(currentItem, this.captionsShown, true);
            // Pages whose weak reference has been cleared or collected return null here and are
            // skipped.
            for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
                // only fragments the adapter still holds are updated
                Fragment fragment = null;
                WeakReference<Fragment> reference = this.pagerAdapter.fragmentRefs.get(i);
                if (reference != null) {
                    fragment = reference.get();
                }
                PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) fragment;
                if (i != currentItem && photoViewerFragment != null) {
                    photoViewerFragment.setCaptionsShown(this.captionsShown, false);
                }
            }
            return true;
        } else if (itemId == R.id.share) {
            Intent chooser = createShareChooser(this.pager.getCurrentItem());
            if (chooser != null) {
                startActivity(chooser);
            }
            return true;
        } else if (itemId != R.id.set_as_wallpaper) {
            return super.onOptionsItemSelected(menuItem);
        } else {
            ensureStoragePermission();
            return true;
        }
    }

    /**
     * Only code 2, the storage request, is handled here. A denial or an empty result array does
     * nothing.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setAsWallpaper(this.pager.getCurrentItem());
        }
    }

    /**
     * Saves the toggle under "CaptionState", the key read back in onCreate and
     * onRestoreInstanceState.
     */
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (bundle != null) {
            bundle.putBoolean("CaptionState", this.captionsShown);
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Toasts only when this activity started the change, then clears the flag so one request gives
     * one toast.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        private WallpaperReceiver() {
        }

        /**
         * Listens for the system-wide WALLPAPER_CHANGED broadcast, so changes made while no
         * request is pending raise no toast.
         */
        public final void onReceive(Context context, Intent intent) {
            if (Gallery221146_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery221146_Content.this.wallpaperPending = false;
            }
        }
    }

    /**
     * Builds one PhotoViewerFragment per entry of the file-name array. fragmentRefs maps each
     * position to a weak reference, so the activity can reach live pages without keeping them in
     * memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public final int getCount() {
            // Re-read from resources on each call; it matches the array that getAssetPath indexes.
            return Gallery221146_Content.this.getResources().getStringArray(R.array.Gallery221146_photo_files).length;
        }

        /**
         * Reads the file-name, title and caption arrays in parallel by position, so the title and
         * caption arrays need at least as many entries as the file-name array.
         */
        public final Fragment getItem(int position) {
            Resources resources = Gallery221146_Content.this.getResources();
            if (resources != null) {
                String[] fileNames = resources.getStringArray(R.array.Gallery221146_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery221146_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery221146_photo_captions);
                if (fileNames != null && titles != null && captions != null) {
                    return PhotoViewerFragment.newInstance("Gallery221146/gallery_1046457_803141_221146/" + fileNames[position], titles[position], captions[position], Gallery221146_Content.this.captionsShown, Gallery221146_Content.this.thumbnailLoader);
                }
            }
            return null;
        }

        /**
         * Stores a fresh weak reference for each fragment returned, whether existing or new, and
         * clears any older reference for that position first.
         */
        public final Object instantiateItem(ViewGroup container, int position) {
            WeakReference<Fragment> weakReference;
            Object item = super.instantiateItem(container, position);
            if (item != null) {
                PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) item;
                if (this.fragmentRefs.containsKey(position) && (weakReference = this.fragmentRefs.get(position)) != null) {
                    weakReference.clear();
                }
                this.fragmentRefs.put(position, new WeakReference<Fragment>(photoViewerFragment));
            }
            return item;
        }

        /**
         * The referent is cleared but the key stays in the map, so the caption toggle finds a
         * reference whose get() is null and skips that page.
         */
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            if (this.fragmentRefs.containsKey(position)) {
                WeakReference<Fragment> weakReference = this.fragmentRefs.get(position);
                if (weakReference != null) {
                    weakReference.clear();
                }
            }
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery221146_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    /**
     * Maps the two unpinned detail styles to their pinned versions and passes every other style
     * through. For example, UnpinnedNoImage becomes PinnedNoImage.
     */
    @Override
    protected int getDetailOverridesResId() {
        int detailOverridesResId = super.getDetailOverridesResId();
        if (detailOverridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            detailOverridesResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        if (detailOverridesResId == R.style.DetailOverrides_UnpinnedNoImage) {
            detailOverridesResId = R.style.DetailOverrides_PinnedNoImage;
        }
        return detailOverridesResId;
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * True only when the resolver matches this activity to the "material" theme.
     */
    @Override
    protected boolean isParentReachable() {
        return themeResolver.matchesTheme(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }



    /**
     * Has two paths. Before Gingerbread, when WallpaperHelper reports no attach-data support, the
     * asset is streamed straight into WallpaperManager. Otherwise a copy is saved to the gallery,
     * its MediaStore Uri is looked up, and an ATTACH_DATA chooser lets the user pick the app that
     * sets it. If no activity takes the chooser, WallpaperHelper handles that case when it can,
     * else the direct stream is used.
     */
    private void setAsWallpaper(int position){
        if (this.wallpaperEnabled){
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.supportsAttachData()) {
                // set the wallpaper directly from the asset
                String assetPath = getAssetPath(position);
                if (assetPath != "") {
                    try {
                        // Set before setStream so the broadcast that the change produces is
                        // matched to this request.
                        this.wallpaperPending = true;
                        InputStream stream = getResources().getAssets().open(assetPath);
                        WallpaperManager.getInstance(this).setStream(stream);
                        stream.close();
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return;
            }
            if (this.wallpaperEnabled) {
                String assetPath = getAssetPath(position);
                if (assetPath != "") {
                    // Called only while wallpaperEnabled is true, so the copy is always named
                    // "wallpaper" plus the asset's extension.
                    Uri savedUri = saveImageToGallery(position, this.wallpaperEnabled);
                    if (savedUri == null) {
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                    File savedFile = new File(savedUri.getPath());
                    String savedPath = savedFile.getAbsolutePath();
                    // Looks up the row whose _data column equals the saved path. A row id of 42,
                    // for instance, gives EXTERNAL_CONTENT_URI with "/42" appended.
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{savedPath}, null);
                    Uri mediaUri;
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex("_id"));
                        mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (savedFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put("_data", savedPath);
                        mediaUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    } else {
                        mediaUri = null;
                    }
                    // Closed on every path only after the Uri has been built from it.
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (mediaUri != null) {
                        Intent attachIntent = new Intent("android.intent.action.ATTACH_DATA");
                        attachIntent.setDataAndType(mediaUri, "image/*");
                        attachIntent.putExtra("mimeType", "image/*");
                        // Lets the app picked in the chooser open the media Uri.
                        attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
                        // FLAG_ACTIVITY_NEW_TASK starts the chooser in a new task.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();
                        try {
                            startActivity(chooser);
                        } catch (ActivityNotFoundException e) {
                            if (WallpaperHelper.canHandleMissingChooser()) {
                                WallpaperHelper.handleMissingChooser(this);
                            } else {
                                try {
                                    if (assetPath != "") {
                                        try {
                                            this.wallpaperPending = true;
                                            InputStream stream = getResources().getAssets().open(assetPath);
                                            WallpaperManager.getInstance(this).setStream(stream);
                                            stream.close();
                                            getActivityTitleForAnalytics();
                                        } catch (IOException e1) {
                                            this.wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException e1) {
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Required by ViewPager.OnPageChangeListener; no state change needs handling.
     */
    @Override
    public final void onPageScrollStateChanged(int position) {

    }

    @Override
    public final void onPageSelected(int position) {

        this.pager.currentView = null;
        // The newly selected page gets the current caption state without animation.
        applyCaptionState(position, this.captionsShown, false);

    }
}
