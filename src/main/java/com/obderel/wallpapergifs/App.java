/*
 * Publishes itself as the static instance that Prefs and Wallpaper read, then creates the
 * wallpapers folder and stores the screen size in pixels before any activity starts.
 */
package com.obderel.wallpapergifs;

import android.app.Application;
import android.content.Intent;
import android.util.DisplayMetrics;

import models.TimerOption;
import utils.WallpaperUtils;

public class App extends Application {

    public static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        WallpaperUtils.prepareStorage(this);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WallpaperUtils.screenWidth = metrics.widthPixels;
        WallpaperUtils.screenHeight = metrics.heightPixels;
    }

    /**
     * Starts the timer service, or restarts a running one, with the option's minutes.
     */
    public void startTimer(TimerOption option) {
        // If the service is already running, the new intent reaches its onStartCommand, which
        // reschedules with the new minutes.
        startService(new Intent(this, myTimerService.class).putExtra("minutes", option.minutes));
    }
}
