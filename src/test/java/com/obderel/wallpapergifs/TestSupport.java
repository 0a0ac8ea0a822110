/*
 * Shared by the Robolectric tests. It builds catalogs and images on disk and opens the viewer the
 * same way the launcher would, and waitFor bridges the app's own threads with the paused main
 * looper.
 */
package com.obderel.wallpapergifs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import app.AppConfig;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import javax.imageio.ImageIO;

/**
 * Catalogs and images on disk, and waiting for the app's background work.
 */
public class TestSupport {

    /** Runs the main looper until the condition holds, while background threads work. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Ten-second deadline, so a condition that never holds fails with "timed out" instead of
        // hanging.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // idle runs the tasks that background threads posted to the main looper, which
            // Robolectric does not run on its own here.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** A horizontal swipe across the view; a negative distance goes to the left. */
    public static void swipe(View view, float distance) {
        // Centres the stroke: width 320 and distance -200 start at x 260 and end at x 60.
        float from = view.getWidth() / 2f - distance / 2;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, 100, 0));
        // There is no MOVE event, so the view sees only a DOWN and an UP 50 ms apart.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, from + distance, 100, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A PNG of one colour, red in margins of the given widths. */
    public static File image(File dir, String name, int width, int height, int rgb, int marginX, int marginY) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // Width 80 with margin 25 leaves columns 25 to 54 in the colour; a margin of 0
                // makes the whole image that colour.
                boolean margin = x < marginX || x >= width - marginX || y < marginY || y >= height - marginY;
                // TYPE_INT_RGB stores no alpha, so the PNG decodes as opaque, which is why blue
                // reads back as 0xFF0000FF.
                image.setRGB(x, y, margin ? 0xFF0000 : rgb);
            }
        }
        File file = new File(dir, name);
        ImageIO.write(image, "png", file);
        return file;
    }

    /**
     * Writes a catalog of count wallpapers (ids w0, w1, ..., 40x80 images), points AppConfig at
     * it, starts the launcher and opens the viewer that it asks for.
     */
    public static ActivityController<WallpaperListViewer> openViewer(File dir, int count) throws Exception {
        StringBuilder catalog = new StringBuilder("[");
        for (int i = 0; i < count; i++) {
            image(dir, "w" + i + ".png", 40, 80, 0x3366CC + i, 0, 0);
            // For count 2 this writes [{"id":"w0","title":"Wallpaper
            // 0","url":"w0.png"},{"id":"w1",...}], with relative urls that the launcher resolves
            // next to the catalog.
            catalog.append(i == 0 ? "" : ",").append("{\"id\":\"w").append(i)
                    .append("\",\"title\":\"Wallpaper ").append(i).append("\",\"url\":\"w").append(i).append(".png\"}");
        }
        File file = new File(dir, "catalog.json");
        Files.writeString(file.toPath(), catalog.append("]"));
        // A file: URI, so the launcher reads the catalog and the images without a server.
        AppConfig.catalogUrl = file.toURI().toString();
        final MainActivity launcher = Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> launcher.isFinishing());
        // Null when the catalog gave no entries, as with count 0.
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        return Robolectric.buildActivity(WallpaperListViewer.class, intent).setup();
    }
}
