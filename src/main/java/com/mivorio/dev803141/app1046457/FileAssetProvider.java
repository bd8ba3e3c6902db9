/*
 * Content provider that serves the app's bundled assets by URI path and labels everything as
 * image/jpeg. The open methods map the URI path to an asset name and return that asset's
 * descriptor. query reports the name, type and, when it can be read, the size in a one-row cursor.
 * insert, update and delete change nothing.
 */
package com.mivorio.dev803141.app1046457;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    private AssetManager assetManager;

    public FileAssetProvider() {
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    public String getType(Uri uri) {
        return "image/jpeg";
    }

    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    public boolean onCreate() {
        this.assetManager = getContext().getAssets();
        return true;
    }

    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    /**
     * Formats the unable_to_open_file string with the URI, using the application context from
     * MivorioApplication.
     */
    private static String createErrorMessage(Uri uri) {
        return MivorioApplication.getAppContext().getString(R.string.unable_to_open_file, uri);
    }

    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // Dropping the leading slash turns a URI path such as /images/a.jpg into the asset name
        // images/a.jpg.
        String path = uri.getPath().substring(1);
        if (path == null) {
            throw new FileNotFoundException(createErrorMessage(uri));
        }
        try {
            // openFd throws for assets stored compressed in the package, and that surfaces here as
            // a FileNotFoundException, the same as for a missing asset.
            return this.assetManager.openFd(path);
        } catch (IOException e) {
            throw new FileNotFoundException(createErrorMessage(uri));
        }
    }

    /**
     * Same lookup and errors as openTypedAssetFile; the mode argument is not consulted.
     */
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String path = uri.getPath().substring(1);
        if (path == null) {
            throw new FileNotFoundException(createErrorMessage(uri));
        }
        try {
            return this.assetManager.openFd(path);
        } catch (IOException e) {
            throw new FileNotFoundException(createErrorMessage(uri));
        }
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        long assetSize = 0;
        String path = uri.getPath().substring(1);
        if (path != null) {
            try {
                AssetFileDescriptor fd = this.assetManager.openFd(path);
                if (fd != null) {
                    // The descriptor is opened only to read its length and is closed right after.
                    assetSize = fd.getLength();
                    try {
                        fd.close();
                    } catch (IOException e) {
                    }
                }
            } catch (IOException e2) {
                // the asset could not be opened; its size stays unknown
                assetSize = 0;
            }
        }

        // A size of 0, whether from a failed open or an empty asset, leaves the _size column out
        // entirely. _data holds the last path segment, not a filesystem path.
        MatrixCursor cursor = new MatrixCursor(assetSize == 0 ? new String[]{"_display_name", "mime_type", "_data"} : new String[]{"_display_name", "_size", "mime_type", "_data"});
        cursor.addRow(assetSize == 0 ? new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()} : new Object[]{uri.getLastPathSegment(), assetSize, "image/jpeg", uri.getLastPathSegment()});
        return cursor;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
