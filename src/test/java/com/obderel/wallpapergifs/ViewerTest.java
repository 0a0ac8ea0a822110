/*
 * Robolectric tests of the launcher and WallpaperListViewer, each opening the viewer on a catalog
 * of a given size through TestSupport. They cover the first page and title, a failed catalog load,
 * paging with ad pages mixed in, and the buttons and banner each page shows. They also cover the
 * blurred page background, a blur cancelled before it ends, and closing.
 */
package com.obderel.wallpapergifs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import app.AppConfig;
import helpers.BlurEffect;
import callbacks.Callback;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * AppConfig.adsEnabled is static and one test switches it off, so it is set back after every
     * test; later tests in the same run still get ad pages.
     */
    @After
    public void adsOn() {
        AppConfig.adsEnabled = true;
    }

    /**
     * Positions in the shared static list whose entry is an ad; for example, 20 catalog entries
     * give [8, 16].
     */
    public static List<Integer> adPages() {
        return IntStream.range(0, WallpaperListViewer.wallpapers.size()).filter(i -> WallpaperListViewer.wallpapers.get(i).isAd)
                .boxed().collect(Collectors.toList());
    }

    @Test
    public void launcherOpensTheViewerOnTheFirstEntry() throws Exception {
        WallpaperListViewer viewer = TestSupport.openViewer(folder.getRoot(), 2).get();
        assertEquals(2, WallpaperListViewer.wallpapers.size());
        assertEquals("Wallpaper 0", viewer.titleView.getText().toString());
    }

    @Test
    public void unreachableCatalogIsSaid() throws Exception {
        // A catalog address that points at no file: the launcher finishes without starting the
        // viewer and toasts that it could not load.
        AppConfig.catalogUrl = "file:" + folder.getRoot() + "/missing.json";
        MainActivity launcher = Robolectric.setupActivity(MainActivity.class);
        TestSupport.waitFor(() -> launcher.isFinishing());
        assertNull(shadowOf(App.instance).getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Could not load"));
    }

    @Test
    public void browseWithAdPagesAndBanner() throws Exception {
        WallpaperListViewer viewer = TestSupport.openViewer(folder.getRoot(), 20).get();
        assertEquals(List.of(8, 16), adPages());
        assertEquals(View.VISIBLE, viewer.adView.getVisibility());
        // A first page that is an image shows the download icon and the banner, while the timer
        // button stays hidden.
        assertEquals(R.drawable.ic_download, shadowOf(viewer.actionButton.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, viewer.timerButton.getVisibility());

        // A negative drag is a leftward swipe, which turns to the next page; a positive one goes
        // back.
        TestSupport.swipe(viewer.viewPager, -200);
        assertEquals("Wallpaper 1", viewer.titleView.getText().toString());
        TestSupport.swipe(viewer.viewPager, 200);
        assertEquals("Wallpaper 0", viewer.titleView.getText().toString());

        // From page 7 one swipe lands on the ad at page 8, which shows the loading view, hides
        // every action and the banner, and holds the pager there.
        viewer.viewPager.setCurrentItem(7);
        TestSupport.swipe(viewer.viewPager, -200);
        assertEquals(8, viewer.viewPager.currentItem);
        assertEquals(View.VISIBLE, viewer.loadingView.getVisibility());
        assertEquals(View.INVISIBLE, viewer.actionButton.getVisibility());
        assertEquals(View.INVISIBLE, viewer.findViewById(R.id.share).getVisibility());
        assertEquals(View.INVISIBLE, viewer.adView.getVisibility());
        assertEquals(View.GONE, viewer.timerButton.getVisibility());
        TestSupport.swipe(viewer.viewPager, -200);
        assertEquals("paging is locked on an ad", 8, viewer.viewPager.currentItem);

        // After 1300 ms of main-looper time the ad page lets paging go again. The next page, 9,
        // shows Wallpaper 8 because the ad took position 8.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        TestSupport.swipe(viewer.viewPager, -200);
        assertEquals("Wallpaper 8", viewer.titleView.getText().toString());
        assertEquals(View.VISIBLE, viewer.actionButton.getVisibility());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.crop).getVisibility());
        assertEquals(View.VISIBLE, viewer.adView.getVisibility());
    }

    @Test
    public void adPagesNeedMoreThanEightWallpapersAndAdsOn() throws Exception {
        // Eight entries give no ad page, and neither do twenty with ads off.
        TestSupport.openViewer(folder.getRoot(), 8);
        assertEquals(List.of(), adPages());
        AppConfig.adsEnabled = false;
        TestSupport.openViewer(folder.getRoot(), 20);
        assertEquals(List.of(), adPages());
    }

    @Test
    public void pageImageIsBlurredIntoTheBackground() throws Exception {
        WallpaperListViewer viewer = TestSupport.openViewer(folder.getRoot(), 2).get();
        // The blurred background arrives later, so the test waits for it; it is an 8 by 16 bitmap.
        TestSupport.waitFor(() -> viewer.blurredView.getDrawable() != null);
        Bitmap background = ((BitmapDrawable) viewer.blurredView.getDrawable()).getBitmap();
        assertEquals(8, background.getWidth());
        assertEquals(16, background.getHeight());
    }

    @Test
    public void cancelledBlurIsNotApplied() throws Exception {
        final List<Object> results = new ArrayList<>();
        BlurEffect blur = new BlurEffect(Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888), 0.2f, 10, new Callback() {
            @Override
            public void onResult(Object result) {
                results.add(result);
            }

            @Override
            public void onError(int error) {
            }
        });
        // The blur is cancelled right after construction. The loop waits, up to 10 s, until
        // something is queued on the main looper, then idle runs it, and no result may reach the
        // callback.
        blur.cancelled = true;
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.isEmpty());
    }

    @Test
    public void closeLeavesAndARelaunchWithoutAListClosesAtOnce() throws Exception {
        ActivityController<WallpaperListViewer> controller = TestSupport.openViewer(folder.getRoot(), 2);
        controller.get().findViewById(R.id.close).performClick();
        assertTrue(controller.get().isFinishing());
        controller.destroy();
        // A viewer built with no extras finishes during its own setup.
        assertTrue(Robolectric.buildActivity(WallpaperListViewer.class).setup().get().isFinishing());
    }
}
