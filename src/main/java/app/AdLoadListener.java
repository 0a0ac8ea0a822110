/*
 * Reveals the viewer's banner view once its ad has loaded; until then, or if loading fails, this
 * listener leaves its visibility alone.
 */
package app;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.obderel.wallpapergifs.WallpaperListViewer;

/**
 * Shows the banner once its ad has loaded.
 */
public class AdLoadListener extends AdListener {

    public WallpaperListViewer activity;

    public AdLoadListener(WallpaperListViewer activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        activity.adView.setVisibility(View.VISIBLE);
    }
}
