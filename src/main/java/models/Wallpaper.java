/*
 * Plain catalog entry whose paths come from App.instance, so they need the app to have started.
 */
package models;

import com.obderel.wallpapergifs.App;

import java.io.File;

/**
 * One catalog entry. Its download lives in the app's wallpapers folder under its id.
 */
public class Wallpaper {

    public String id;
    public String title;
    public String url;
    /**
     * Not set by the constructor, so it starts false.
     */
    public boolean isAd;

    public Wallpaper(String id, String title, String url) {
        this.id = id;
        this.title = title;
        this.url = url;
    }

    public String getFilePath() {
        // No extension is added: id w0 maps to wallpapers/w0 under the files folder.
        return new File(App.instance.getFilesDir(), "wallpapers/" + id).getPath();
    }

    /**
     * Where the crop screen writes its result.
     */
    public String getCachePath() {
        return new File(App.instance.getCacheDir(), id + ".png").getPath();
    }
}
