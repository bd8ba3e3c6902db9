/*
 * Queries the asset content provider through the ContentResolver. For a real asset it checks the
 * four columns, the MIME type and a descriptor whose length matches the asset. For a missing asset
 * it checks that the size column is absent and that opening fails with the app's message.
 */
package com.mivorio.dev803141.app1046457;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AssetProviderTest {
    /**
     * The provider's authority, followed by a path inside the assets folder that the provider
     * serves.
     */
    private static final String BASE = "content://com.mivorio.dev803141.app1046457.provider.FileAssetProvider/";
    private static final String PHOTO = "Gallery221146/gallery_1046457_803141_221146/photo02.jpg";
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();

    @Test
    public void servesAnAssetWithItsNameSizeTypeAndData() throws Exception {
        Uri uri = Uri.parse(BASE + PHOTO);
        // The expected size is read from the packaged asset itself, so the check follows whatever
        // file ships.
        long size = app.getAssets().openFd(PHOTO).getLength();
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertEquals(Arrays.asList("_display_name", "_size", "mime_type", "_data"), Arrays.asList(cursor.getColumnNames()));
            assertTrue(cursor.moveToFirst());
            // Both the display name and _data carry only the last path segment, without the
            // folders.
            assertEquals("photo02.jpg", cursor.getString(0));
            assertEquals(size, cursor.getLong(1));
            assertEquals("image/jpeg", cursor.getString(2));
            assertEquals("photo02.jpg", cursor.getString(3));
        }
        assertEquals("image/jpeg", resolver.getType(uri));
        try (AssetFileDescriptor descriptor = resolver.openAssetFileDescriptor(uri, "r")) {
            assertEquals(size, descriptor.getLength());
        }
    }

    @Test
    public void aMissingAssetHasNoSizeAndCannotBeOpened() throws Exception {
        Uri uri = Uri.parse(BASE + "Gallery221146/missing.jpg");
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            // For an asset that can't be found, the size column is left out of the cursor.
            assertFalse(Arrays.asList(cursor.getColumnNames()).contains("_size"));
        }
        try {
            resolver.openAssetFileDescriptor(uri, "r");
            fail();
        } catch (FileNotFoundException e) {
            // The message is the unable_to_open_file string formatted with the full URI.
            assertEquals(app.getString(R.string.unable_to_open_file, uri), e.getMessage());
        }
    }
}
