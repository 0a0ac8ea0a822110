/*
 * Forwards a Bitmap result, with its viewer, to WallpaperListViewer.setBackgroundBitmap; errors
 * are dropped, which leaves the background unchanged.
 */
package app;

import android.graphics.Bitmap;

import callbacks.Callback;
import com.obderel.wallpapergifs.WallpaperListViewer;

/**
 * Puts the blurred bitmap on the viewer's background.
 */
public class BlurCallback implements Callback {

    public WallpaperListViewer activity;

    public BlurCallback(WallpaperListViewer activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object bitmap) {
        // A result that is not a Bitmap throws ClassCastException here.
        WallpaperListViewer.setBackgroundBitmap(activity, (Bitmap) bitmap);
    }

    @Override
    public void onError(int error) {
    }
}
