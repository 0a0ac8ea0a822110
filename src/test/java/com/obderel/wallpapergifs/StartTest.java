package com.obderel.wallpapergifs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import app.AppConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void launcherOpensTheViewerOnTheFirstEntry() throws Exception {
        WallpaperListViewer viewer = TestSupport.openViewer(folder.getRoot(), 2).get();
        assertEquals(2, WallpaperListViewer.wallpapers.size());
        assertEquals("Wallpaper 0", viewer.titleView.getText().toString());
    }

    @Test
    public void unreachableCatalogIsSaid() throws Exception {
        AppConfig.catalogUrl = "file:" + folder.getRoot() + "/missing.json";
        MainActivity launcher = Robolectric.setupActivity(MainActivity.class);
        TestSupport.waitFor(() -> launcher.isFinishing());
        assertNull(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Could not load"));
    }
}
