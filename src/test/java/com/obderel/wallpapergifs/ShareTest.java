package com.obderel.wallpapergifs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void shareDownloadsThenSendsTheFile() throws Exception {
        WallpaperListViewer viewer = TestSupport.openViewer(folder.getRoot(), 1).get();
        viewer.findViewById(R.id.share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.download).performClick();
        TestSupport.waitFor(() -> viewer.dialog == null);
        assertEquals(R.drawable.ic_done, shadowOf(viewer.actionButton.getDrawable()).getCreatedFromResId());

        Intent send = shadowOf(App.instance).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(viewer.getString(R.string.download_more_here)
                + "https://play.google.com/store/apps/details?id=com.obderel.wallpapergifs", send.getStringExtra(Intent.EXTRA_TEXT));
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.obderel.wallpapergifs", uri.getAuthority());
        try (InputStream in = viewer.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(Files.readAllBytes(new File(folder.getRoot(), "w0.png").toPath()), in.readAllBytes());
        }
    }

    @Test
    public void failedDownloadClosesTheLoadingDialog() throws Exception {
        WallpaperListViewer viewer = TestSupport.openViewer(folder.getRoot(), 1).get();
        WallpaperListViewer.currentWallpaper.url = "file:" + folder.getRoot() + "/gone.png";
        viewer.findViewById(R.id.share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.download).performClick();
        TestSupport.waitFor(() -> viewer.dialog == null);
        assertNull(shadowOf(App.instance).getNextStartedActivity());
    }
}
