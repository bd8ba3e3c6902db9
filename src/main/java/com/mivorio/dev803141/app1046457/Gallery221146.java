/*
 * An Android activity that shows the app's bundled image assets as a grid of thumbnails, opens a
 * detail screen when one is tapped, and offers a long-press menu to set an image as wallpaper or
 * share it. onCreate sizes the thumbnails from the display and sets up PhotoAdapter, whose
 * ThumbnailHolder sends taps back through PhotoClickListener.openContentAt and builds the menu
 * that onContextItemSelected handles by group id. The wallpaper path checks storage permission and
 * keeps the chosen position in selectedPosition so that onRequestPermissionsResult can resume it.
 * It then copies the asset to public picture storage and passes it to an ATTACH_DATA chooser, or
 * writes it directly through WallpaperManager. A receiver registered in onCreate and unregistered
 * in onDestroy shows a success toast when the system reports a wallpaper change while
 * wallpaperPending is set.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery221146 extends MivorioActivity implements PhotoClickListener {
    /**
     * Static, so the activity and the nested ThumbnailHolder read the same value: it decides both
     * whether the share entry is added to the menu and whether onContextItemSelected acts on it.
     */
    private static boolean sharingEnabled = true;
    /**
     * Evaluated once when the class loads. When false, no wallpaper entry is added to the menu and
     * setWallpaper does nothing.
     */
    private static boolean canSetWallpaper = !DeviceCheck.isWallpaperBlocked();
    private static ThemeResolver themeResolver = new ThemeResolver();
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    PhotoAdapter adapter;
    /**
     * Request code recorded before asking for permission. The rationale dialog passes this value
     * on, and onRequestPermissionsResult resumes the wallpaper flow only for code 2.
     */
    int storageRequestCode;
    /**
     * Adapter position of the image waiting to become the wallpaper, kept across the asynchronous
     * permission request.
     */
    private int selectedPosition;
    /**
     * -1 means the color has not been resolved yet; onCreate fills it only in that case.
     */
    int themeColor = -1;
    private int unusedCounter = -1;
    /**
     * Set just before a direct WallpaperManager write and cleared again if that write fails.
     * WallpaperReceiver reads and clears it, so only changes made by this activity show the
     * success toast.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    private int thumbSize = 0;
    private int columnCount = 0;
    /**
     * Picks the layout manager in onCreate: 0 gives a list, 1 gives a grid with spacing
     * decoration, and any other value falls back to a list.
     */
    private int layoutMode = 1;

    private Uri saveImageToGallery(int position, boolean forWallpaper) {
        File targetFile = null;
        String assetPath = this.getAssetPath(position);
        if(assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            if(assetUri != null) {
                String baseName = assetUri.getLastPathSegment();
                // lastIndexOf keeps the dot and only the last suffix, e.g. "a.b.jpg" gives ".jpg".
                String extension = baseName.substring(baseName.lastIndexOf("."));
                if(forWallpaper) {
                    if(baseName != null && !"".equals(baseName)) {
                        extension = baseName.substring(baseName.lastIndexOf("."));
                        baseName = "wallpaper";
                    } else {
                        baseName = "wallpaper";
                        extension = ".jpg";
                    }
                } else if(baseName == null || "".equals(baseName)) {
                    baseName = "image";
                    extension = ".jpg";
                }

                File directory;
                // From API 8 on, the platform's public pictures directory is used; older releases
                // get the same path built by hand under the external storage root.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator
                            + "\u0421 \u0414\u043e\u0431\u0440\u044b\u043c \u0417\u0438\u043c\u043d\u0438\u043c \u0423\u0442\u0440\u043e\u043c");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
                            + File.separator
                            + "\u0421 \u0414\u043e\u0431\u0440\u044b\u043c \u0417\u0438\u043c\u043d\u0438\u043c \u0423\u0442\u0440\u043e\u043c");
                }

                // Creates the folder, and any missing parents, the first time an image is saved.
                if(!directory.exists()) {
                    directory.mkdirs();
                }

                String targetPath = directory.getAbsolutePath();
                if(targetPath != null) {
                    targetPath = buildUniqueFileUri(targetPath, baseName, extension);
                }

                Uri targetUri;
                if(targetPath != null) {
                    targetUri = Uri.parse(targetPath);
                    if(targetUri != null) {
                        targetFile = new File(targetUri.getPath());
                    }
                } else {
                    targetUri = null;
                }

                if(targetFile != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the package; for a
                        // compressed asset it throws an IOException, and the method then returns
                        // null.
                        copyAssetToFile(this.getResources().getAssets().openFd(assetPath), targetFile);
                        // The scan broadcast goes out only when the copy completes without an
                        // exception. On IOException no URI is returned.
                        this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", targetUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    }

                    return targetUri;
                }

                return targetUri;
            }
        }

        return null;
    }

    // Appends a counter to the name until no file with that name exists in the directory.
    private static String buildUniqueFileUri(String directory, String baseName, String extension) {
        String fileName = baseName + extension;
        File file = new File(directory, fileName);
        int counter = 0;
        while(file.exists()) {
            counter++;
            fileName = baseName + counter + extension;
            file = new File(directory, fileName);
        }
        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Streams the descriptor's bytes into file in 8 KB chunks through buffered streams. An
     * IOException is printed and rethrown so that saveImageToGallery can return null. Closing
     * happens in finally, and closing the buffered output flushes its last partial chunk to disk.
     */
    private static void copyAssetToFile(AssetFileDescriptor descriptor, File file) throws IOException {
        InputStream input = null;
        OutputStream output = null;
        try {
            byte[] buffer = new byte[8192];
            input = new BufferedInputStream(descriptor.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(file));
            int read;
            while((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if(input != null) {
                    input.close();
                }
                if(output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a grid position to an asset path through the photo_files array and returns "" for an
     * empty entry; every caller tests for "" before opening. Positions come from the adapter,
     * which reads photo_index_files, so both arrays are indexed by the same position.
     */
    private String getAssetPath(int position) {
        String[] fileNames = this.getResources().getStringArray(R.array.Gallery221146_photo_files);
        if(fileNames[position] != "") {
            return "Gallery221146/gallery_1046457_803141_221146/" + fileNames[position];
        } else {
            return "";
        }
    }

    /**
     * Does nothing unless canSetWallpaper is true. Before Gingerbread, when the helper reports no
     * attach-data support, the asset is streamed straight into WallpaperManager. Otherwise a copy
     * is saved, its MediaStore row is found or created, and an ATTACH_DATA chooser lets the user
     * pick the app that applies it. The direct write is used again as a fallback when no activity
     * can handle the chooser.
     */
    private void setWallpaper(int position) {
        if(canSetWallpaper) {
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.supportsAttachData()) {
                String assetPath = this.getAssetPath(position);
                if(assetPath != "") {
                    try {
                        // Set before the write so that the WALLPAPER_CHANGED broadcast caused by
                        // setStream finds it true and shows the success toast.
                        this.wallpaperPending = true;
                        InputStream stream = this.getResources().getAssets().open(assetPath);
                        WallpaperManager.getInstance(this).setStream(stream);
                        stream.close();
                        this.getActivityTitleForAnalytics();
                        return;
                    } catch (IOException e) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                return;
            }

            if(canSetWallpaper) {
                String assetPath = this.getAssetPath(position);
                if(assetPath != "") {
                    // canSetWallpaper is true on this path, so the copy is named wallpaper plus
                    // the asset's extension.
                    Uri savedUri = this.saveImageToGallery(position, canSetWallpaper);
                    if(savedUri == null) {
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                    File savedFile = new File(savedUri.getPath());
                    String savedPath = savedFile.getAbsolutePath();
                    Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{"_id"}, "_data=? ", new String[]{savedPath}, null);
                    Uri mediaUri;
                    if(cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex("_id"));
                        mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if(savedFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put("_data", savedPath);
                        mediaUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    } else {
                        mediaUri = null;
                    }
                    if(cursor != null) {
                        cursor.close();
                    }

                    if(mediaUri != null) {
                        Intent attachIntent = new Intent("android.intent.action.ATTACH_DATA");
                        attachIntent.setDataAndType(mediaUri, "image/*");
                        attachIntent.putExtra("mimeType", "image/*");
                        // Lets the app chosen in the chooser read and write the content URI
                        // without holding storage permission itself.
                        attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(attachIntent, this.getString(R.string.set_as_chooser_title));
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        this.getActivityTitleForAnalytics();

                        try {
                            this.startActivity(chooser);
                            return;
                        } catch (ActivityNotFoundException e) {
                            if(WallpaperHelper.canHandleMissingChooser()) {
                                WallpaperHelper.handleMissingChooser(this);
                                return;
                            }

                            // No activity can take the image, so set it directly.
                            try {
                                if(assetPath != "") {
                                    try {
                                        this.wallpaperPending = true;
                                        InputStream stream = this.getResources().getAssets().open(assetPath);
                                        WallpaperManager.getInstance(this).setStream(stream);
                                        stream.close();
                                        this.getActivityTitleForAnalytics();
                                        return;
                                    } catch (IOException e1) {
                                        this.wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                }
                                return;
                            } catch (NullPointerException e1) {
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void openContentAt(int position) {
        try {
            // The detail activity is looked up by name at run time. If that class cannot be found,
            // the tap is ignored silently; otherwise the position is passed under
            // "index_position".
            Class<?> contentClass = Class.forName("com.mivorio.dev803141.app1046457.Gallery221146_Content");
            Intent intent = new Intent(this, contentClass);
            // An existing instance in the stack is brought forward instead of stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            this.startActivity(intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Gallery221146_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // The parent chain used by the superclass comes from the activity_000_classes array.
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // The parent can be reached only when the theme resolver reports the "material" theme.
        return themeResolver.matchesTheme(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The item id carries the adapter position given in onCreateContextMenu. NO_POSITION marks
        // an unbound holder, and it is passed to the superclass.
        if(itemId != RecyclerView.NO_POSITION) {
            // Group ids as added in ThumbnailHolder.onCreateContextMenu: 1 wallpaper, 3 share.
            switch(item.getGroupId()) {
                case 1:
                    // Records code 2 and the position first, so that both the immediate path and
                    // the permission callback call setWallpaper with the same image.
                    if(canSetWallpaper) {
                        this.storageRequestCode = 2;
                        this.selectedPosition = itemId;
                        // If the permission is already held, the wallpaper is set at once.
                        if(ContextCompat.checkSelfPermission(this,
                                "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                            // When the system asks for a rationale, a dialog explains the request;
                            // only its OK button triggers the request, and Cancel leaves the
                            // wallpaper unset.
                            if(ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    "android.permission.WRITE_EXTERNAL_STORAGE")) {
                                String message = this.getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if(which != DialogInterface.BUTTON_POSITIVE) {
                                            return;
                                        }
                                        ActivityCompat.requestPermissions(Gallery221146.this,
                                                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                                                Gallery221146.this.storageRequestCode);
                                    }
                                };
                                new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                                return true;
                            }
                            // No rationale is needed, so the system prompt is requested directly;
                            // its answer arrives in onRequestPermissionsResult under code 2.
                            ActivityCompat.requestPermissions(this,
                                    new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
                            return true;
                        }
                        this.setWallpaper(this.selectedPosition);
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if(sharingEnabled) {
                        Intent chooser;
                        if(sharingEnabled) {
                            Intent shareIntent = new Intent("android.intent.action.SEND");
                            shareIntent.setType("image/jpeg");
                            String assetPath = this.getAssetPath(itemId);
                            if(assetPath != "") {
                                // Sharing streams the asset through the app's file-asset provider,
                                // with the asset path appended to the authority. No copy is
                                // written, and this branch asks for no storage permission.
                                shareIntent.putExtra("android.intent.extra.STREAM",
                                        Uri.parse("content://com.mivorio.dev803141.app1046457.provider.FileAssetProvider/"
                                        + assetPath));
                                chooser = Intent.createChooser(shareIntent, this.getString(R.string.share_using));
                            } else {
                                chooser = null;
                            }
                        } else {
                            chooser = null;
                        }

                        if(chooser != null) {
                            this.startActivity(chooser);
                            return true;
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            // Every handled group reports the event as consumed, including branches that ended
            // without starting anything.
            return true;
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the receiver only hears wallpaper
        // changes while this activity exists.
        IntentFilter filter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        this.registerReceiver(this.wallpaperReceiver, filter);
        if(this.themeColor == -1) {
            this.themeColor = ThemeResolver.resolveColor(this);
        }

        this.setToolbarTitle(R.string.Gallery221146_activity_title);
        this.recyclerView = this.findViewById(R.id.recycler);
        if(this.recyclerView != null) {
            // Example: on a 1000×1800 display, thumbSize = min(333, 600) = 333 and 1000/333 = 3
            // columns. Since 3 < 3.003, the count rounds up to 4, and thumbSize becomes 1000/4 =
            // 250. On 1080×1920, 1080/360 divides exactly, so there are 3 columns of 360.
            Display display = ((WindowManager)this.getSystemService("window")).getDefaultDisplay();
            this.thumbSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            this.columnCount = display.getWidth() / this.thumbSize;
            if(this.columnCount < (double)display.getWidth() / this.thumbSize) {
                ++this.columnCount;
            }

            this.thumbSize = display.getWidth() / this.columnCount;
            this.recyclerView.setHasFixedSize(true);
            switch(this.layoutMode) {
                case 0:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    this.layoutManager = new GridLayoutManager(this, this.columnCount);
                    break;
                default:
                    this.layoutManager = new LinearLayoutManager(this);
            }

            this.recyclerView.setLayoutManager(this.layoutManager);
            this.adapter = new PhotoAdapter(this, this.thumbSize, this);
            if(this.layoutMode == 1) {
                // The spacing decoration is added only in grid mode; a list gets none.
                this.recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            this.recyclerView.setAdapter(this.adapter);
        }

        // Loads the ad banner into contentAdLayout; onDelayedAdLoad repeats the load after the
        // superclass's delayed hook.
        AdBanner.load(this, this.findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdBanner.load(this, this.findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; leaving the receiver registered past
        // destruction would leak the activity.
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 2 belongs to the wallpaper flow here; other codes go to the superclass. An
        // empty grantResults, as after an interrupted request, is treated as a denial.
        if(requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.setWallpaper(this.selectedPosition);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        // onCreate looks up R.id.recycler and R.id.contentAdLayout in this layout, and it skips
        // the whole grid setup if the recycler is absent.
        this.setContentView(R.layout.photo_index_main);
    }

    /**
     * Provides one item per entry of the photo_index_files array and binds each item's thumbnail
     * through the shared ThumbnailLoader at the size computed by the activity.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private ThumbnailLoader thumbnailLoader = null;
        int fileNamesResId = R.array.Gallery221146_photo_index_files;
        private final LayoutInflater inflater;
        Resources resources;
        String[] fileNames;
        private int thumbSize;
        private PhotoClickListener clickListener;

        public PhotoAdapter(Context context, int thumbSize, PhotoClickListener clickListener) {
            this.inflater = LayoutInflater.from(context);
            this.thumbnailLoader = ThumbnailLoader.getInstance(context);
            this.resources = context.getResources();
            this.fileNames = this.resources.getStringArray(this.fileNamesResId);
            this.thumbSize = thumbSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return this.fileNames.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ThumbnailHolder holder = (ThumbnailHolder)viewHolder;
            if(holder != null && holder.thumbnail != null) {
                // The view's tag is set to the requested path before the loader is asked. When
                // getDrawable returns a drawable at once, it is shown and the tag is cleared; a
                // null result leaves the tag holding the path the task was created for.
                String path = "Gallery221146/gallery_1046457_803141_221146/" + this.fileNames[position];
                ThumbnailLoadTask task = new ThumbnailLoadTask(holder.thumbnail, path);
                holder.thumbnail.setTag(path);
                BitmapDrawable drawable = this.thumbnailLoader.getDrawable(path, task);
                if(drawable != null) {
                    holder.thumbnail.setImageDrawable(drawable);
                    holder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(view, this.thumbSize, this.clickListener);
        }

        /**
         * Makes each thumbnail a square of the given size, forwards taps to the listener, and
         * builds the long-press menu with the item's adapter position as every entry's item id.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoClickListener clickListener;

            public ThumbnailHolder(View view, int size, PhotoClickListener clickListener) {
                super(view);
                this.clickListener = clickListener;
                view.setOnClickListener(this);
                // The menu listener is attached only when at least one of its actions is enabled,
                // so with both turned off a long press shows no menu.
                if(canSetWallpaper || sharingEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }

                this.thumbnail = view.findViewById(R.id.thumbnail);
                if(this.thumbnail != null) {
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }
            }

            @Override
            public final void onClick(View view) {
                if(this.clickListener != null) {
                    int position = this.getAdapterPosition();
                    this.clickListener.openContentAt(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The position is stored as the item id, and onContextItemSelected reads it back
                // through getItemId; group 1 means wallpaper and group 3 means share.
                int position = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if(canSetWallpaper) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if(sharingEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * A non-static inner class so that it can read and clear the activity's wallpaperPending flag.
     * The chooser path never sets that flag, so only wallpapers written directly by this activity
     * produce the success toast.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        private WallpaperReceiver() {}

        @Override
        public final void onReceive(Context context, Intent intent) {
            if(Gallery221146.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery221146.this.wallpaperPending = false;
            }
        }
    }
}
