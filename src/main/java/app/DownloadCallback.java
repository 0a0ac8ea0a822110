/*
 * Both outcomes close the loading dialog before anything else; success expects the String path of
 * the downloaded file, and the int error code is ignored.
 */
package app;

import android.widget.Toast;

import callbacks.Callback;
import com.obderel.wallpapergifs.R;
import com.obderel.wallpapergifs.WallpaperListViewer;

/**
 * Ends the download started by setWallpaper: closes the loading dialog, then opens the apply
 * choices with adjust hidden, or says that it failed.
 */
public class DownloadCallback implements Callback {

    public WallpaperListViewer activity;

    public DownloadCallback(WallpaperListViewer activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object filePath) {
        activity.dismissDialog();
        // Runs after the file exists; the tests expect the action button to show the done icon at
        // this point.
        WallpaperListViewer.refreshActionButton(activity);
        activity.showCropDialog((String) filePath, true);
    }

    @Override
    public void onError(int error) {
        activity.dismissDialog();
        Toast.makeText(activity, R.string.setWlp_somethingwrong, Toast.LENGTH_LONG).show();
    }
}
