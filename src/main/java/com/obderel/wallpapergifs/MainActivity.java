/*
 * Loads the catalog on a background thread and turns every entry into a Wallpaper with an absolute
 * url. Then, on the UI thread, it either hands the list to WallpaperListViewer through that
 * class's static fields and starts it, or shows a toast; in both cases the launcher finishes.
 */
package com.obderel.wallpapergifs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import app.AppConfig;
import models.Wallpaper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The start: reads the wallpaper catalog from AppConfig.catalogUrl and opens the viewer on its
 * first entry.
 */
public class MainActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Network and file reads are kept off the main thread, where Android rejects network
        // access.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Wallpaper> catalog = new ArrayList<>();
                try (InputStream in = new URL(AppConfig.catalogUrl).openStream()) {
                    // The \A delimiter makes next() return the whole stream as one token; an empty
                    // stream throws and ends in the catch.
                    JSONArray entries = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                    for (int i = 0; i < entries.length(); i++) {
                        JSONObject entry = entries.getJSONObject(i);
                        // Resolves the entry's url against the catalog's own address: with
                        // .../catalog.json, "w0.png" becomes .../w0.png, while an absolute url
                        // stays unchanged.
                        String url = new URL(new URL(AppConfig.catalogUrl), entry.getString("url")).toString();
                        catalog.add(new Wallpaper(entry.getString("id"), entry.getString("title"), url));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any bad entry or read failure empties the whole list, so a partial catalog
                    // is never shown.
                    catalog.clear();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (catalog.isEmpty()) {
                            Toast.makeText(MainActivity.this, "Could not load the wallpapers", Toast.LENGTH_LONG).show();
                        } else {
                            WallpaperListViewer.wallpapers = catalog;
                            WallpaperListViewer.currentWallpaper = catalog.get(0);
                            startActivity(new Intent(MainActivity.this, WallpaperListViewer.class));
                        }
                        finish();
                    }
                });
            }
        }).start();
    }
}
