/*
 * Robolectric tests of the wallpaper timer. They cover the dialog behind the viewer's timer
 * button, which starts myTimerService with the picked minutes and saves the picked screen. They
 * also cover the service, which on each tick sets the next download on the screens that the saved
 * "screen" preference names. Virtual time on the main looper drives the ticks, so a minute passes
 * without waiting.
 */
package com.obderel.wallpapergifs;

import static android.app.WallpaperManager.FLAG_LOCK;
import static android.app.WallpaperManager.FLAG_SYSTEM;
import static org.junit.Assert.*;
import static com.obderel.wallpapergifs.ActionsTest.wallpaper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.Switch;

import helpers.Prefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TimerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes a square solid image of side size into the app's wallpapers folder, where the viewer
     * and the service find downloads, so the widths asserted later are these sizes.
     */
    public static void download(String name, int size) throws Exception {
        TestSupport.image(new File(App.instance.getFilesDir(), "wallpapers"), name, size, size, 0x00FF00, 0, 0);
    }

    /**
     * The recycler list is a scroll view whose only child holds one view per row, so this returns
     * that row container.
     */
    public static ViewGroup rows(Dialog dialog) {
        return (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.recyclerView)).getChildAt(0);
    }

    @Test
    public void dialogStartsTheTimerAndStopsIt() throws Exception {
        WallpaperListViewer viewer = TestSupport.openViewer(folder.getRoot(), 1).get();
        viewer.timerButton.performClick();
        assertEquals("Download some glitter first!", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        download("a", 10);
        viewer.timerButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog lists 12 rows; row 2 is the one that asks for 5 minutes further down.
        assertEquals(12, rows(dialog).getChildCount());
        assertFalse(dialog.findViewById(R.id.spinner).isEnabled());
        rows(dialog).getChildAt(2).performClick();
        assertNull("a tap does nothing while the switch is off", shadowOf(App.instance).getNextStartedService());

        ((Switch) dialog.findViewById(R.id.switch1)).setChecked(true);
        ((Spinner) dialog.findViewById(R.id.spinner)).setSelection(1);
        // With the switch on and spinner item 1 picked, the same tap starts the service with 5
        // minutes, saves 1 as the screen and closes the dialog.
        rows(dialog).getChildAt(2).performClick();
        Intent start = shadowOf(App.instance).getNextStartedService();
        assertEquals(5, start.getIntExtra("minutes", 0));
        assertEquals(1, Prefs.getInt("screen"));
        assertFalse(dialog.isShowing());

        // Only once the service runs does the reopened dialog show the switch on and row 2 marked
        // by a colour background, the other rows having none.
        Robolectric.buildService(myTimerService.class, start).create().startCommand(0, 1);
        viewer.timerButton.performClick();
        dialog = ShadowDialog.getLatestDialog();
        Switch timerSwitch = dialog.findViewById(R.id.switch1);
        assertTrue(timerSwitch.isChecked());
        assertTrue(rows(dialog).getChildAt(2).getBackground() instanceof ColorDrawable);
        assertNull(rows(dialog).getChildAt(1).getBackground());
        timerSwitch.setChecked(false);
        assertNull(myTimerService.current);
    }

    @Test
    public void serviceCyclesTheDownloadsOnTheSavedScreens() throws Exception {
        download("a", 10);
        download("b", 20);
        Prefs.putString("screen", "1");
        // Two downloads of widths 10 and 20 with screen "1": each one-minute tick sets the next
        // download in turn, a, then b, then a again.
        Robolectric.buildService(myTimerService.class, new Intent().putExtra("minutes", 1)).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // Screen "1" sets only the lock screen, leaving the home screen unset.
        assertEquals(10, wallpaper(FLAG_LOCK).getWidth());
        assertNull(wallpaper(FLAG_SYSTEM));

        Prefs.putString("screen", "0");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // The preference is read again on every tick: screen "0" puts b on the home screen and
        // leaves the lock screen as it was.
        assertEquals(20, wallpaper(FLAG_SYSTEM).getWidth());
        assertEquals(10, wallpaper(FLAG_LOCK).getWidth());

        Prefs.putString("screen", "2");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // Screen "2" wraps back to a and sets the very same bitmap on both screens.
        assertEquals(10, wallpaper(FLAG_SYSTEM).getWidth());
        assertSame(wallpaper(FLAG_SYSTEM), wallpaper(FLAG_LOCK));

        myTimerService.current.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // After stop no tick fires, so the home screen keeps a instead of moving on to b.
        assertEquals(10, wallpaper(FLAG_SYSTEM).getWidth());
    }
}
