/*
 * Turns each Wallpaper in the list into a page view. Entries flagged isAd become a centred Ad
 * label on dark grey; the rest become an ImageView whose bitmap arrives later from a load of the
 * wallpaper's url. The image page is returned empty at once and is filled in when the listener's
 * first method receives the loaded resource.
 */
package adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.load.engine.GlideException;

import i.c.a.h_2;
import i.c.a.q.f_2;
import i.c.a.q.g_2;
import models.Wallpaper;

import java.util.List;

/**
 * A page per item: the wallpaper's image loaded from its url, or an ad page.
 */
public class WallpaperPagerAdapter extends PagerAdapter {

    public Activity host;
    public List<Wallpaper> wallpapers;

    public WallpaperPagerAdapter(Activity host, List<Wallpaper> wallpapers) {
        this.host = host;
        this.wallpapers = wallpapers;
    }

    @Override
    public int getCount() {
        return wallpapers.size();
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        Wallpaper wallpaper = wallpapers.get(position);
        // Ad entries load nothing, and their url is never read.
        if (wallpaper.isAd) {
            TextView adPage = new TextView(host);
            adPage.setText("Ad");
            adPage.setTextColor(Color.WHITE);
            adPage.setBackgroundColor(Color.DKGRAY);
            adPage.setGravity(Gravity.CENTER);
            return adPage;
        }
        // Declared final because the anonymous listener writes into this view after
        // instantiateItem has returned.
        final ImageView page = new ImageView(host);
        page.setScaleType(ImageView.ScaleType.FIT_CENTER);
        h_2 requestBuilder = i.c.a.b_2.b(host).a(host).b();
        requestBuilder.G = wallpaper.url;
        requestBuilder.M = true;
        f_2 futureTarget = new f_2<>(Integer.MIN_VALUE, Integer.MIN_VALUE);
        requestBuilder.a(futureTarget, new g_2() {
            @Override
            public boolean a(Object resource, Object model, i.c.a.q.l.h_2 target, i.c.a.m.a_2 dataSource, boolean isFirstResource) {
                // The cast requires the loaded resource to be a Bitmap; any other type throws
                // ClassCastException.
                page.setImageBitmap((Bitmap) resource);
                return false;
            }

            @Override
            public boolean a(GlideException glideException, Object model, i.c.a.q.l.h_2 target, boolean isFirstResource) {
                // A failed load leaves the page blank.
                return false;
            }
        }, host::runOnUiThread);
        return page;
    }
}
