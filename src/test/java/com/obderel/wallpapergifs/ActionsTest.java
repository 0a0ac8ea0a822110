/*
 * Robolectric tests that drive WallpaperListViewer through its dialogs and then read back what the
 * app did: the bitmap the shadow WallpaperManager holds per screen, toasts, started intents and
 * downloaded files. Each test writes its own catalog into a temporary folder and opens the viewer
 * on it. The waits let the download and set threads finish while the main looper runs the results
 * they post.
 */
package com.obderel.wallpapergifs;

import static android.app.WallpaperManager.FLAG_LOCK;
import static android.app.WallpaperManager.FLAG_SYSTEM;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.yalantis.ucrop.UCropActivity;
import helpers.Prefs;
import utils.WallpaperUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * Native graphics make bitmap scaling and pixel reads real, which the crop and size checks depend
 * on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActionsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Returns null until a wallpaper has been set on that exact flag.
     */
    public static Bitmap wallpaper(int which) {
        return shadowOf(WallpaperManager.getInstance(App.instance)).getBitmap(which);
    }

    /** Clicks a button of the latest dialog, waits for the one that it opens. */
    public static Dialog click(int id) throws InterruptedException {
        // Held before the click so the wait can tell the new dialog apart from it; a click that
        // opens no dialog times out after ten seconds.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
        return ShadowDialog.getLatestDialog();
    }

    public static void apply(int id, String toast) throws InterruptedException {
        // Cleared first so that a toast left over from an earlier step cannot satisfy the wait.
        ShadowToast.reset();
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        TestSupport.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void downloadThenSetOnEachScreen() throws Exception {
        WallpaperListViewer viewer = TestSupport.openViewer(folder.getRoot(), 1).get();
        viewer.actionButton.performClick();
        // The action button opens a loading dialog, and the dialog that replaces it marks the end
        // of the download.
        Dialog loading = ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != loading);
        assertFalse(loading.isShowing());
        assertEquals(R.drawable.ic_done, shadowOf(viewer.actionButton.getDrawable()).getCreatedFromResId());
        // After a fresh download, the apply choices hide adjust.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.adjust).getVisibility());

        apply(R.id.lockscreen, viewer.getString(R.string.wallpaperSet));
        // Only the lock flag is set at this point, and the bitmap has been scaled to the screen
        // width.
        assertEquals(WallpaperUtils.screenWidth, wallpaper(FLAG_LOCK).getWidth());
        assertNull(wallpaper(FLAG_SYSTEM));
        for (int button : new int[] {R.id.wallpaper, R.id.booth}) {
            viewer.actionButton.performClick();
            apply(button, viewer.getString(R.string.wallpaperSet));
        }
        // After setting both, the home bitmap has the screen height as well.
        assertEquals(WallpaperUtils.screenHeight, wallpaper(FLAG_SYSTEM).getHeight());
    }

    @Test
    public void imageIsCentreCroppedToTheScreen() throws Exception {
        WallpaperListViewer viewer = TestSupport.openViewer(folder.getRoot(), 1).get();
        // The screen is 320x470: a 40x80 image keeps rows 11 to 69, an 80x40 one columns 26 to 53.
        File tall = TestSupport.image(folder.getRoot(), "tall.png", 40, 80, 0x0000FF, 0, 10);
        File wide = TestSupport.image(folder.getRoot(), "wide.png", 80, 40, 0x0000FF, 25, 0);
        for (File image : new File[] {tall, wide}) {
            // doInBackground is called straight on the test thread, so no executor or waiting is
            // involved.
            Bitmap set = (Bitmap) viewer.new SetWallpaperTask(image.getPath(), 1).doInBackground(new Object[0]);
            // The red margins lie just outside the kept rows or columns, so blue at both corners
            // shows that the crop was centred and dropped all the red.
            assertEquals(0xFF0000FF, set.getPixel(0, 0));
            assertEquals(0xFF0000FF, set.getPixel(set.getWidth() - 1, set.getHeight() - 1));
        }
        // Both sides share the factor 180: 2340/180 = 13 and 1080/180 = 6, and the larger side
        // comes first in either order.
        assertEquals("13:6", viewer.computeAspectRatio(1080, 2340));
        assertEquals("13:6", viewer.computeAspectRatio(2340, 1080));
    }

    @Test
    public void missingFileOrUrlFails() throws Exception {
        WallpaperListViewer viewer = TestSupport.openViewer(folder.getRoot(), 1).get();
        // A missing local file must end in the failure toast and a cleared dialog field.
        viewer.setWallpaperTo(folder.getRoot() + "/gone.png", 2);
        String failed = viewer.getString(R.string.setWlp_somethingwrong);
        TestSupport.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()) && viewer.dialog == null);

        ShadowToast.reset();
        // A file: url to a missing file makes the download fail without any network.
        WallpaperListViewer.currentWallpaper.url = "file:" + folder.getRoot() + "/gone.png";
        viewer.actionButton.performClick();
        TestSupport.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()) && viewer.dialog == null);
        // The failed download leaves no file behind.
        assertFalse(WallpaperUtils.isDownloaded(WallpaperListViewer.currentWallpaper));
    }

    @Test
    public void adjustAfterNeverAskCropsTheWallpaper() throws Exception {
        // Two wallpapers, so the swipe below has a page to go to.
        WallpaperListViewer viewer = TestSupport.openViewer(folder.getRoot(), 2).get();
        viewer.findViewById(R.id.crop).performClick();
        // Cancelling the download question must leave the wallpaper undownloaded.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertFalse(WallpaperUtils.isDownloaded(WallpaperListViewer.currentWallpaper));

        viewer.findViewById(R.id.crop).performClick();
        // Checking the box opens the next dialog and stores the never-ask choice as 1.
        click(R.id.checkBox);
        assertEquals(1, Prefs.getInt("NeverAskToDownload"));
        ShadowDialog.getLatestDialog().findViewById(R.id.adjust).performClick();
        Intent crop = shadowOf(viewer).getNextStartedActivityForResult().intent;
        // 32:47 is the 320x470 screen divided by its common factor 10.
        assertEquals(32f, crop.getFloatExtra("com.yalantis.ucrop.AspectRatioX", 0), 0);
        assertEquals(47f, crop.getFloatExtra("com.yalantis.ucrop.AspectRatioY", 0), 0);
        Activity cropScreen = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        Dialog adjusted = ShadowDialog.getLatestDialog();
        // This result code must open no new dialog, so the latest dialog stays the same object.
        shadowOf(viewer).receiveResult(crop, 96, new Intent());
        assertSame("a crop error opens nothing", adjusted, ShadowDialog.getLatestDialog());
        // The crop screen's real result then reopens the choices with adjust hidden.
        shadowOf(viewer).receiveResult(crop, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.adjust).getVisibility());
        apply(R.id.wallpaper, viewer.getString(R.string.wallpaperSet));
        assertEquals(WallpaperUtils.screenWidth, wallpaper(FLAG_SYSTEM).getWidth());

        // A left swipe of 200 pixels moves to the second wallpaper; with never-ask stored, crop
        // now downloads it without asking.
        TestSupport.swipe(viewer.viewPager, -200);
        viewer.findViewById(R.id.crop).performClick();
        TestSupport.waitFor(() -> WallpaperUtils.isDownloaded(WallpaperListViewer.currentWallpaper));
    }

    @Test
    public void optionsMenuFitsTheDownloadStateAndRuns() throws Exception {
        WallpaperListViewer viewer = TestSupport.openViewer(folder.getRoot(), 1).get();
        viewer.findViewById(R.id.more).performClick();
        // Before the download, the menu item offers to download and set.
        assertEquals("Download and set", ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.download).getTitle());
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.download, 0);
        TestSupport.waitFor(() -> WallpaperUtils.isDownloaded(WallpaperListViewer.currentWallpaper) && viewer.dialog == null);

        viewer.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("result", 2));
        // After the download, the latest popup's item only offers to set.
        assertEquals("Set wallpaper", ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.download).getTitle());
    }

    @Test
    public void shareDownloadsThenSendsTheFile() throws Exception {
        WallpaperListViewer viewer = TestSupport.openViewer(folder.getRoot(), 1).get();
        viewer.findViewById(R.id.share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.download).performClick();
        TestSupport.waitFor(() -> viewer.dialog == null);
        assertEquals(R.drawable.ic_done, shadowOf(viewer.actionButton.getDrawable()).getCreatedFromResId());

        // The started activity wraps the send intent as EXTRA_INTENT, which is the shape of a
        // chooser.
        Intent send = shadowOf(App.instance).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(viewer.getString(R.string.download_more_here)
                + "https://play.google.com/store/apps/details?id=com.obderel.wallpapergifs", send.getStringExtra(Intent.EXTRA_TEXT));
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content uri under the app's package authority rather than a raw file
        // path.
        assertEquals("com.obderel.wallpapergifs", uri.getAuthority());
        try (InputStream in = viewer.getContentResolver().openInputStream(uri)) {
            // Byte-for-byte equality with the source w0.png shows that the shared file is the
            // untouched download.
            assertArrayEquals(Files.readAllBytes(new File(folder.getRoot(), "w0.png").toPath()), in.readAllBytes());
        }
    }

    @Test
    public void failedDownloadClosesTheLoadingDialog() throws Exception {
        WallpaperListViewer viewer = TestSupport.openViewer(folder.getRoot(), 1).get();
        WallpaperListViewer.currentWallpaper.url = "file:" + folder.getRoot() + "/gone.png";
        // Share with a failing download must close the dialog and start no activity, so nothing is
        // sent.
        viewer.findViewById(R.id.share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.download).performClick();
        TestSupport.waitFor(() -> viewer.dialog == null);
        assertNull(shadowOf(App.instance).getNextStartedActivity());
    }
}
