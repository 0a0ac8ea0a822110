/*
 * Manual run of the real launcher and viewer. It waits on the same background work the app does,
 * then renders the window off screen into a PNG.
 */
package com.obderel.wallpapergifs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Runs the app from its launcher against the catalog at AppConfig.catalogUrl (the README says how
 * to serve stubs/server there), prints the title shown and saves the screen as target/screen.png.
 * Not part of the test run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        final MainActivity launcher = Robolectric.setupActivity(MainActivity.class);
        // The launcher finishes on both success and failure, so this wait ends either way.
        TestSupport.waitFor(() -> launcher.isFinishing());
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        // No started intent means the catalog failed to load and only a toast was shown.
        if (intent == null) {
            throw new AssertionError("the launcher opened nothing: is the catalog served?");
        }
        // Built from the launcher's intent; the wallpaper list reaches the viewer through the
        // statics the launcher set.
        final WallpaperListViewer viewer = Robolectric.buildActivity(WallpaperListViewer.class, intent).setup().get();
        // Waits until blurredView holds a drawable, so the capture includes it.
        TestSupport.waitFor(() -> viewer.blurredView.getDrawable() != null);
        System.out.println("Title shown: " + viewer.titleView.getText());
        View screen = viewer.getWindow().getDecorView();
        // xhdpi is twice the dp size, so the decor view is about 720x1480 pixels here.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory; under mvn that is the project root, where
        // target already holds the build.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/screen.png");
    }
}
