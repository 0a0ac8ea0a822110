/*
 * Started service that ticks on the main looper. Each start records the interval and replaces any
 * pending tick, and each tick sets one wallpaper and then schedules the next, until stop removes
 * the tick and clears current.
 */
package com.obderel.wallpapergifs;

import android.app.Service;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import helpers.Prefs;
import utils.WallpaperUtils;

import java.io.IOException;
import java.util.List;

/**
 * Every "minutes" it sets the next downloaded wallpaper on the screen(s) saved under the pref
 * "screen": 0 home, 1 lock, 2 both.
 */
public class myTimerService extends Service implements Runnable {

    public static myTimerService current;

    public Handler handler = new Handler(Looper.getMainLooper());
    public long intervalMillis;
    public int next;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        current = this;
        // Long arithmetic avoids int overflow: 15 minutes gives 900000 ms, and a missing extra
        // means one minute.
        intervalMillis = intent.getIntExtra("minutes", 1) * 60000L;
        handler.removeCallbacks(this);
        handler.postDelayed(this, intervalMillis);
        return START_REDELIVER_INTENT;
    }

    @Override
    public void run() {
        List<String> wallpapers = WallpaperUtils.getWallpapers();
        if (wallpapers.size() > 0) {
            // next advances on every tick and wraps by the current count, so with three files the
            // ticks use indices 0, 1, 2, 0.
            Bitmap bitmap = BitmapFactory.decodeFile(wallpapers.get(next++ % wallpapers.size()));
            int[] screens = {WallpaperManager.FLAG_SYSTEM, WallpaperManager.FLAG_LOCK,
                    WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK};
            try {
                // The pref must hold 0, 1 or 2 to index screens.
                WallpaperManager.getInstance(this).setBitmap(bitmap, null, true, screens[Prefs.getInt("screen")]);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Rescheduled even when nothing was set, so the cycle resumes once files exist.
        handler.postDelayed(this, intervalMillis);
    }

    public void stop() {
        handler.removeCallbacks(this);
        current = null;
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
