/*
 * Keeps downloaded wallpapers in one folder of app storage that App creates at start. Downloads
 * land there only once complete, and the timer cycles through the same folder.
 */
package utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obderel.wallpapergifs.App;

import callbacks.Callback;
import models.Wallpaper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WallpaperUtils {

    // Screen size in pixels, set by App when it starts.
    public static int screenWidth;
    public static int screenHeight;

    public static boolean isDownloaded(Wallpaper wallpaper) {
        // isFile is false both for a missing path and for a folder, so both count as not
        // downloaded.
        return new File(wallpaper.getFilePath()).isFile();
    }

    public static void prepareStorage(Context context) {
        new File(context.getFilesDir(), "wallpapers").mkdirs();
    }

    /**
     * The downloaded files, by name; the timer cycles through them in this order.
     */
    public static List<String> getWallpapers() {
        List<String> paths = new ArrayList<>();
        File[] files = new File(App.instance.getFilesDir(), "wallpapers").listFiles();
        // listFiles gives null when the folder is missing or unreadable, which yields an empty
        // list.
        if (files != null) {
            // Sorting is by path text, so w10 comes before w2 and the order is w0, w1, w10, w2.
            Arrays.sort(files);
            for (File file : files) {
                paths.add(file.getPath());
            }
        }
        return paths;
    }

    /**
     * Fetches the url off the main thread into a temporary file that becomes the wallpaper's file
     * only when complete, so a failed download leaves none. Answers on the main thread with the
     * file's path, or onError(0).
     */
    public static void download(final Wallpaper wallpaper, final Callback callback) {
        // Bound to the main looper, so callers on any thread get their answer on the main thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = new File(wallpaper.getFilePath());
                // The partial file sits in the cache folder, outside the listed folder, so the
                // timer never picks up half a download.
                File part = new File(App.instance.getCacheDir(), wallpaper.id + ".part");
                boolean ok = false;
                try (InputStream in = new URL(wallpaper.url).openStream();
                     OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                    // Reached only after the full copy; try-with-resources closes both streams
                    // before the rename below.
                    ok = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final boolean done = ok && part.renameTo(file);
                // After a successful rename this finds nothing; otherwise it removes leftover
                // partial data.
                part.delete();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (done) {
                            callback.onResult(file.getPath());
                        } else {
                            callback.onError(0);
                        }
                    }
                });
            }
        }).start();
    }
}
