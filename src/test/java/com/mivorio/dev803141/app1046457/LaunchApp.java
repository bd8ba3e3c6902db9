/*
 * Asserts nothing. It fails only on an exception, and it prints whatever thumbnail count it
 * reached, even if the wait timed out.
 */
package com.mivorio.dev803141.app1046457;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start, not a test: starts the manifest's launcher activity under Robolectric as a user
 * would, lets the thumbnails load, prints what the index shows and saves a screenshot.
 * Run with: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        // visible() attaches the window so the decor view has a size; createBitmap below needs a
        // nonzero width and height.
        Activity activity = Ui.startIndex().visible().get();
        RecyclerView grid = activity.findViewById(R.id.recycler);
        // The result is ignored; after about five seconds the run goes on with whatever has
        // loaded.
        Ui.idleUntil(() -> Ui.thumbnailsShown(grid) == grid.getChildCount());

        System.out.println("Title: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        System.out.println("Thumbnails showing an image: " + Ui.thumbnailsShown(grid) + " of " + grid.getChildCount());

        View screen = activity.getWindow().getDecorView();
        // NATIVE graphics mode makes draw paint real pixels into this ARGB_8888 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Resolved against the working directory; mkdirs creates target/screens when it is
        // missing.
        File file = new File("target/screens/index.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
