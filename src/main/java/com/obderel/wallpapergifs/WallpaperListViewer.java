/*
 * Full-screen pager activity that shows the wallpapers handed in through the static wallpapers
 * field. It lets the user download, share, crop and apply the selected wallpaper, and it opens the
 * wallpaper timer dialog. onCreate copies that list, strips old ad entries, inserts fresh ad pages
 * when ads are enabled and gives the list to the pager. Each page change sets the static
 * currentWallpaper, which the set, share, crop and menu actions then read. Actions that need the
 * file on disk go through confirmDownload or WallpaperUtils.download first, then reach
 * showCropDialog, whose buttons run SetWallpaperTask to center-crop, scale and pass the bitmap to
 * WallpaperManager.
 */
package com.obderel.wallpapergifs;

import Views.MyViewPager;

import adapters.WallpaperPagerAdapter;
import adapters.TimerOptionAdapter;

import utils.WallpaperUtils;

import callbacks.Callback;
import callbacks.ItemClickCallback;

import models.TimerOption;
import models.Wallpaper;

import helpers.BlurEffect;
import helpers.Prefs;

import h.b.a.l_2;

import app.AppConfig;
import app.AdLoadListener;
import app.BlurCallback;
import app.DownloadCallback;
import i.c.a.h_2;
import i.c.a.q.f_2;
import i.c.a.q.g_2;
import i.g.b.a.a.d_2;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.engine.GlideException;
import com.google.android.gms.ads.AdView;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WallpaperListViewer extends l_2 {

    /**
     * Must be set before the activity starts. onCreate finishes at once when it is null or empty,
     * otherwise replaces it with its own copy that includes ad pages, and onDestroy sets it back
     * to null.
     */
    public static List<Wallpaper> wallpapers = null;
    /**
     * Wallpaper on the visible page, set by showWallpaper and read by the set, share, crop and
     * options actions; being static, it keeps its value after the activity is destroyed.
     */
    public static Wallpaper currentWallpaper = null;
    public TextView titleView;
    public View loadingView;
    public MyViewPager viewPager;
    public ImageView blurredView;
    public AdView adView;
    public ImageView actionButton;
    public View headerView;
    public ImageView timerButton;
    /**
     * Blur job for the current page's background, kept so the next image load can mark it
     * cancelled before starting its own.
     */
    public BlurEffect blurEffect;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.e("tag1", "res code " + requestCode + "/" + resultCode);

        // Request code 1 with a "result" extra of 2 reopens the options popup for the current
        // wallpaper, anchored on the more button.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Log.e("tag1", "res ok");
                int res = intent.getIntExtra("result", 0);
                Log.e("tag1", "res res " + res);
                if (res == 2) {
                    showOptionsMenu(currentWallpaper, findViewById(R.id.more));
                    Toast.makeText(this, "showing options", Toast.LENGTH_SHORT).show();
                }
            }
            if (resultCode == RESULT_CANCELED) {
                Log.e("tag1", "res code " + requestCode);
            }
        } else {
            // 69 is the uCrop request code, 96 its error result code
            if (resultCode == RESULT_OK && requestCode == 69) {
                Uri resultUri = intent.getParcelableExtra("com.yalantis.ucrop.OutputUri");
                // The cropped file is offered in the crop dialog with mode true, which hides the
                // adjust button so the user goes straight to picking a screen.
                showCropDialog(resultUri.getPath(), true);
            } else if (resultCode == 96) {
                final Throwable cropError = (Throwable) intent.getSerializableExtra("com.yalantis.ucrop.Error");
                Toast.makeText(this, R.string.setWlp_somethingwrong, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Static forwarder that takes the activity explicitly; cropWallpaper's download callback uses
     * it to refresh the button after a download.
     */
    public static void refreshActionButton(WallpaperListViewer wallpaperListViewer) {
        wallpaperListViewer.updateActionButton();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With nothing to page through, the activity closes before inflating its layout.
        if(wallpapers == null || wallpapers.size() == 0){
            finish();
            return;
        }

        setContentView(R.layout.activity_wallpaper_list_viewer);

        adView = findViewById(R.id.adView);
        d_2 adRequest = new d_2.a_2().a();
        // The banner starts GONE; later page changes switch it between VISIBLE on wallpaper pages
        // and INVISIBLE on ad pages.
        adView.setVisibility(View.GONE);
        adView.setAdListener(new AdLoadListener(WallpaperListViewer.this));
        adView.a(adRequest);

        titleView = findViewById(R.id.title);
        loadingView = findViewById(R.id.loading);
        headerView = findViewById(R.id.header);
        timerButton = findViewById(R.id.timer);
        timerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimerDialog(WallpaperListViewer.this);
            }
        });
        actionButton = findViewById(R.id.main_action);
        viewPager =  findViewById(R.id.viewPager);
        blurredView =  findViewById(R.id.blured);

        // Works on a new list so removing and inserting ad entries leaves the caller's list
        // unchanged; the static field is then pointed at this copy.
        List<Wallpaper> filteredWallpapers = new ArrayList<>();
        filteredWallpapers.addAll(wallpapers);
        wallpapers = filteredWallpapers;

        for(int i=0; i<wallpapers.size(); i++){
            // Drops ad entries from an earlier pass; stepping i back re-checks the element that
            // shifted into this slot, so consecutive ads are all removed.
            if(wallpapers.get(i).isAd){
              wallpapers.remove(i);
              i--;
            }
        }

        // Insert an ad page after every 8 wallpapers
        if(AppConfig.adsEnabled){
            // The size is re-read on each pass, so the loop also walks the entries it inserts.
            // Example with 20 wallpapers: an ad goes in at index 8 (size 21), another at 16 (size
            // 22), and the loop ends at 21. The first ad follows 8 wallpapers and the second
            // follows 7.
            for(int i=0; i<wallpapers.size(); i++){
                if((i%8==0) && i!=0){
                    // Placeholder with empty fields; in this file only its isAd flag is read, by
                    // the page listener.
                    Wallpaper wallpaper = new Wallpaper("","","");
                    wallpaper.isAd = true;
                    wallpapers.add(i, wallpaper);
                }
            }
        }

        loadingView.setVisibility(View.GONE);
        viewPager.setAdapter(new WallpaperPagerAdapter(g(), wallpapers));
        viewPager.a(false, new ViewPager.k_2() {});

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSetButtonClick(WallpaperListViewer.this);
            }
        });

        viewPager.a(new ViewPager.j_2() {
            @Override
            public void a(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void b(int position) {
                // On an ad page the action, crop and share buttons and the banner are hidden, and
                // swiping is locked behind the loading view for 1300 ms. onTick is empty, so only
                // onFinish, which unlocks paging, matters.
                if(wallpapers != null && wallpapers.size() > 0){
                    if(wallpapers.get(position).isAd) {
                        loadingView.setVisibility(View.VISIBLE);
                        actionButton.setVisibility(View.INVISIBLE);
                        findViewById(R.id.crop).setVisibility(View.INVISIBLE);
                        findViewById(R.id.share).setVisibility(View.INVISIBLE);
                        viewPager.setPagingEnabled(false);
                        if(adView != null) {
                            adView.setVisibility(View.INVISIBLE  );
                        }
                        new CountDownTimer(1300, 1000) {

                            public void onTick(long millisUntilFinished) {
                            }

                            public void onFinish() {
                                loadingView.setVisibility(View.GONE);
                                viewPager.setPagingEnabled(true);
                            }

                        }.start();

                    }else{
                        // Wallpaper pages restore everything the ad branch hid, including the
                        // banner.
                        if(adView != null) {
                            adView.setVisibility(View.VISIBLE);
                        }
                        loadingView.setVisibility(View.GONE);
                        actionButton.setVisibility(View.VISIBLE);
                        findViewById(R.id.crop).setVisibility(View.VISIBLE);
                        findViewById(R.id.share).setVisibility(View.VISIBLE);
                    }
                    // Runs for ad pages too, so currentWallpaper then refers to the placeholder
                    // entry.
                    showWallpaper(wallpapers.get(position));
                }
            }

            @Override
            public void a(int state) {

            }
        });

        if(wallpapers == null)return;

        if(currentWallpaper != null){
            // The position is looked up in the rebuilt list, so ad pages inserted before the
            // wallpaper are counted.
            viewPager.setCurrentItem(wallpapers.indexOf(currentWallpaper));
            titleView.setText(currentWallpaper.title);
        }
        titleView.setText(currentWallpaper.title);

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WallpaperListViewer.this.onBackPressed();
            }
        });
        findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptionsMenu(currentWallpaper, v);
            }
        });
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareButtonClick(WallpaperListViewer.this);
            }
        });
        findViewById(R.id.crop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropWallpaper();
            }
        });
    }

    /**
     * Offers the file in the crop dialog with the adjust button visible (mode false). If the file
     * is not on disk, confirmDownload asks first; both onError bodies are empty, so a cancelled
     * prompt or a failed download leaves the screen as it is.
     */
    public void cropWallpaper() {
        if (WallpaperUtils.isDownloaded(currentWallpaper)) {
            showCropDialog(currentWallpaper.getFilePath(), false);
        } else {
            confirmDownload(new Callback() {
                @Override
                public void onResult(Object msg) {
                    WallpaperUtils.download(currentWallpaper, new Callback() {
                        @Override
                        public void onResult(Object msg2) {
                            // The file now exists, so the button switches to its done icon before
                            // the crop dialog opens.
                            refreshActionButton(WallpaperListViewer.this);
                            showCropDialog(currentWallpaper.getFilePath(), false);
                        }

                        @Override
                        public void onError(int error) {
                        }
                    });
                }

                @Override
                public void onError(int error) {

                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static list so a later launch must supply a fresh one; currentWallpaper keeps
        // its value.
        wallpapers =  null;
    }

    /**
     * Static forwarder used by the main action button and by the options menu's download item.
     */
    public static void onSetButtonClick(WallpaperListViewer wallpaperListViewer) {
            wallpaperListViewer.setWallpaper();
    }

    public static void onShareButtonClick(WallpaperListViewer wallpaperListViewer) {
        wallpaperListViewer.shareWallpaper();
    }

    /**
     * Works when no dialog is showing and always clears the field, so a second call does nothing.
     */
    public void dismissDialog() {
        if(dialog != null)dialog.dismiss();
        dialog = null;
    }

    /**
     * Holds only the loading dialog from showLoadingDialog; the crop, confirm and timer dialogs
     * use their own local variables.
     */
    public Dialog dialog;

    /**
     * A downloaded file goes straight to the crop dialog with the adjust button hidden. Otherwise
     * a loading dialog opens and the download result goes to a DownloadCallback built with this
     * activity; unlike share and crop, this path does not call confirmDownload.
     */
    public final void setWallpaper() {
        if (WallpaperUtils.isDownloaded(currentWallpaper)){
            showCropDialog(currentWallpaper.getFilePath(), true);
        } else {
            Log.e("tag1", "downloading wallpaper");
            showLoadingDialog();
            WallpaperUtils.download(currentWallpaper, new DownloadCallback(WallpaperListViewer.this));
        }
    }

    /**
     * Shares the local file, downloading first if it is not on disk yet; the loading dialog is
     * closed in both download callbacks and on cancel.
     */
    public final void shareWallpaper() {
        if (WallpaperUtils.isDownloaded(currentWallpaper)) {
            shareFile(currentWallpaper.getFilePath());
        } else {
            // The loading dialog is shown before the confirmation, so the confirmation appears on
            // top of it.
            showLoadingDialog();
            confirmDownload(new Callback() {
                @Override
                public void onResult(Object msg2) {
                    WallpaperUtils.download(currentWallpaper, new Callback() {
                        @Override
                        public void onResult(Object filePath) {
                            dismissDialog();
                            updateActionButton();
                            shareFile(currentWallpaper.getFilePath());
                        }

                        @Override
                        public void onError(int error) {
                            dismissDialog();
                        }
                    });
                }

                @Override
                public void onError(int error) {
                    dismissDialog();
                }
            });
        }
    }

    public void showLoadingDialog() {

        dialog = new Dialog(WallpaperListViewer.this);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.loading_dialog);
        dialog.show();

        ViewGroup.LayoutParams layoutParams = dialog.findViewById(R.id.bg).getLayoutParams();
        // Width is set after show() to 80% of the screen width, for example 864 px on a 1080 px
        // screen.
        layoutParams.width = (int) (WallpaperUtils.screenWidth * .8);
    }

    /**
     * Follows the download state of currentWallpaper: done icon and visible timer button when the
     * file exists, download icon and hidden timer button otherwise.
     */
    public final void updateActionButton() {
        if (WallpaperUtils.isDownloaded(currentWallpaper)){
            actionButton.setImageResource(R.drawable.ic_done);
            timerButton.setVisibility(View.VISIBLE);
        }
        else{
            actionButton.setImageResource(R.drawable.ic_download);
            timerButton.setVisibility(View.GONE);
        }
    }

    /**
     * Static forwarder used by the crop dialog buttons with mode 0 for home, 1 for lock and 2 for
     * both.
     */
    public static void setWallpaperFromPath(WallpaperListViewer wallpaperListViewer, String path, int mode) {
        wallpaperListViewer.setWallpaperTo(path, mode);
    }

    /**
     * Returns the reduced ratio with the larger side first, whatever the orientation. Example for
     * 1080x1920: gcd is 120, width is not larger, so the else branch gives 1920/120 = 16 and
     * 1080/120 = 9, and the result is "16:9".
     */
    public String computeAspectRatio(int screenWidth, int screenHeight) {
        int gcd = gcd(screenWidth, screenHeight);
        if (screenWidth > screenHeight) {
            int ar_w = screenWidth / gcd;
            int ar_h = screenHeight / gcd;

            logAspectRatio(ar_w, ar_h);
            return ar_w + ":" + ar_h;
        } else {
            int ar_w = screenHeight / gcd;
            int ar_h = screenWidth / gcd;

            logAspectRatio(ar_w, ar_h);
            return ar_w + ":" + ar_h;
        }
    }

    public void logAspectRatio(int aspectRatioWidth, int aspectRatioHeight) {
        Log.e("tag1", "aspect ratio is " + aspectRatioWidth + ":" + aspectRatioHeight);
    }

    /**
     * Runs the decode, crop, scale and WallpaperManager calls off the UI thread. The result is the
     * applied bitmap or null, and onPostExecute turns that into a success or error toast.
     */
    public class SetWallpaperTask extends AsyncTask {

        public String path;
        public int mode;
        public Bitmap bitmap;

        /**
         * mode uses the same values as setWallpaperFromPath: 0 home, 1 lock, 2 both.
         */
        public SetWallpaperTask(String filePath, int mode) {
            this.path = filePath;
            this.mode = mode;
        }

        @Override
        public Object doInBackground(Object[] objects) {

            File file = new File(this.path);
            Bitmap bmp = null;
            // A missing file skips all work and returns null, which leads to the error toast.
            if(file.exists()){
                // When the bitmap field is already set, it is applied as it is, without cropping
                // or scaling.
                if (bitmap == null) {
                    bmp = BitmapFactory.decodeFile(this.path);

                    final int bmpWid = bmp.getWidth();
                    final int bmpHgt = bmp.getHeight();

                    float imgRadio = ((float) bmpHgt) / ((float) bmpWid);
                    float screenRadio = ((float) WallpaperUtils.screenHeight) / ((float) WallpaperUtils.screenWidth);

                    // Center-crop the image to the device aspect ratio
                    int x = 0;
                    int y = 0;
                    int w = bmpWid;
                    int h = bmpHgt;
                    // Example on a 1080x1920 screen (ratio 1.777). A 1000x2000 image (ratio 2.0)
                    // is taller, so h = 1777 and y = (2000-1777)/2 = 111, keeping the full width.
                    // A 2000x1000 image (ratio 0.5) is wider, so w = 1000/1.777 = 562 and x =
                    // (2000-562)/2 = 719.
                    if(imgRadio > screenRadio){
                        h = (int) (((float)w) * screenRadio);
                        y = Math.abs(bmp.getHeight() - h) / 2;
                        x = 0;
                    }else{
                        w = (int) (((float)h) / screenRadio);
                        x = Math.abs(bmp.getWidth() - w) / 2;

                        y = 0;
                    }

                    Log.e("tag2", "crop rect is "+ x +"," + y+","+w+","+h+" img ratio "+ imgRadio + "device ratio " + screenRadio + " img size " + bmp.getWidth() + "/" + bmp.getHeight());
                    Bitmap croppedbmp = Bitmap.createBitmap(bmp, x, y, w, h);

                    Log.e("tag2", "croped bmp size "+ croppedbmp.getWidth() + "/"+ croppedbmp.getHeight());

                    // The cropped region already has the screen's aspect ratio, so scaling it to
                    // screenWidth x screenHeight changes only its size, up to rounding.
                    Bitmap outputBmp = Bitmap.createScaledBitmap(croppedbmp, WallpaperUtils.screenWidth, WallpaperUtils.screenHeight, true);

                    Log.e("tag2", "scaled bmp size "+ outputBmp.getWidth() + "/"+ outputBmp.getHeight());

                    bmp = outputBmp;
                }else{
                    bmp = bitmap;
                }

                // Mode 1 makes the lock-screen call and mode 0 the non-lock call. Mode 2 makes the
                // non-lock call and then the lock call, and both must succeed. Any other mode, or
                // a failed call, falls through to null.
                if (this.mode == 1) {
                    if (applyWallpaper(WallpaperListViewer.this, bmp, true)) {
                        return bmp;
                    }
                } else if (this.mode == 0) {
                    if (applyWallpaper(WallpaperListViewer.this, bmp, false)) {
                        return bmp;
                    }
                } else if (this.mode == 2) {
                    if (applyWallpaper(WallpaperListViewer.this, bmp, false)) {
                        if (setSystemWallpaper(bmp, true)) {
                            return bmp;
                        }
                    }
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Once applied, the bitmap is recycled because nothing here keeps it; both branches
            // close the loading dialog opened by setWallpaperTo.
            if (o != null) {
                ((Bitmap) o).recycle();

                Toast.makeText(WallpaperListViewer.this, getString(R.string.wallpaperSet), Toast.LENGTH_LONG).show();
                dismissDialog();

            } else {
                dismissDialog();
                Toast.makeText(WallpaperListViewer.this, getString(R.string.setWlp_somethingwrong), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Euclid's algorithm. Example: gcd(1080, 1920) becomes gcd(1920, 1080), then gcd(1080, 840),
     * gcd(840, 240), gcd(240, 120) and gcd(120, 0), which returns 120.
     */
    public int gcd(int screenWidth, int screenHeight) {
        if (screenHeight == 0) {
            return screenWidth;
        } else {
            return gcd(screenHeight, screenWidth % screenHeight);
        }
    }

    /**
     * mode true hides the adjust button. Each of the three screen buttons dismisses the dialog and
     * calls setWallpaperFromPath on filePath with mode 0, 1 or 2.
     */
    public void showCropDialog(String filePath, boolean mode) {
        Dialog dialog = new Dialog(WallpaperListViewer.this);

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialog.setContentView(R.layout.crop_dialog);
        dialog.findViewById(R.id.adjust).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

                String aspectRatioString = computeAspectRatio(WallpaperUtils.screenWidth, WallpaperUtils.screenHeight);

                // For 1080x1920 the string is "16:9", so X takes split[1] = 9 and Y takes split[0]
                // = 16, giving a portrait 9:16 crop frame.
                String[] split = aspectRatioString.split(":");
                int aspectRatioWidth = Integer.parseInt(split[1]);
                int aspectRatioHeight = Integer.parseInt(split[0]);


                Uri sourceUri = Uri.fromFile(new File(filePath));
                // The crop is written to the wallpaper's cache path, and onActivityResult reads it
                // back under request code 69.
                Uri destinationUri = Uri.fromFile(new File(currentWallpaper.getCachePath()));


                Intent cropIntent = new Intent();
                Bundle cropExtras = new Bundle();
                cropExtras.putParcelable("com.yalantis.ucrop.InputUri", sourceUri);
                cropExtras.putParcelable("com.yalantis.ucrop.OutputUri", destinationUri);
                cropExtras.putFloat("com.yalantis.ucrop.AspectRatioX", aspectRatioWidth);
                cropExtras.putFloat("com.yalantis.ucrop.AspectRatioY", aspectRatioHeight);
                cropIntent.setClass(WallpaperListViewer.this, UCropActivity.class);
                cropIntent.putExtras(cropExtras);
                WallpaperListViewer.this.startActivityForResult(cropIntent, 69);
            }
        });

        if(mode){
            dialog.findViewById(R.id.adjust).setVisibility(View.GONE);
        }
        dialog.findViewById(R.id.wallpaper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                setWallpaperFromPath(WallpaperListViewer.this, filePath, 0);
            }
        });

        dialog.findViewById(R.id.lockscreen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                setWallpaperFromPath(WallpaperListViewer.this, filePath, 1);
            }
        });

        dialog.findViewById(R.id.booth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                setWallpaperFromPath(WallpaperListViewer.this, filePath, 2);
            }
        });

        dialog.show();
    }

    public static void setBackgroundBitmap(WallpaperListViewer wallpaperListViewer, Bitmap bitmap) {
        wallpaperListViewer.fadeInBackground(bitmap);
    }

    public static boolean applyWallpaper(WallpaperListViewer wallpaperListViewer, Bitmap bitmap, boolean isLockScreen) {
         return wallpaperListViewer.setSystemWallpaper(bitmap, isLockScreen);
    }

    /**
     * Prepares storage and shows the loading dialog that SetWallpaperTask's onPostExecute
     * dismisses, then runs the task with an empty argument array.
     */
    public final void setWallpaperTo(String path, int mode) {
        WallpaperUtils.prepareStorage(this);
        showLoadingDialog();
        new SetWallpaperTask(path, mode).execute(new Object[0]);
    }

    /**
     * Returns false only on IOException. On API 24 and above, the lock branch passes FLAG_LOCK to
     * target the lock screen; below that, both branches make the same single-argument call.
     */
    public final boolean setSystemWallpaper(Bitmap bitmap, boolean isLockscreen) {

        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(this);
        try {

            if (isLockscreen) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    myWallpaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK);
                } else {
                    myWallpaperManager.setBitmap(bitmap);
                }
            }else{
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    myWallpaperManager.setBitmap(bitmap, null, true);
                } else {
                    myWallpaperManager.setBitmap(bitmap);
                }
            }

            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Makes the given wallpaper current, refreshes the action button and title, then loads
     * wallpaper.url. When a bitmap arrives, the listener sets cancelled on the previous BlurEffect
     * and starts a new one, with a BlurCallback built on this activity.
     */
    public final void showWallpaper(Wallpaper wallpaper) {
        currentWallpaper  =wallpaper;

        updateActionButton();


        titleView.setText(wallpaper.title);
        h_2 requestBuilder = i.c.a.b_2.b(this).a(this).b();
        requestBuilder.G = wallpaper.url;
        requestBuilder.M = true;
        requestBuilder.a(new g_2() {
            @Override
            public boolean a(Object resource, Object model, i.c.a.q.l.h_2 target, i.c.a.m.a_2 dataSource, boolean isFirstResource) {
                Bitmap sourceBitmap = (Bitmap) resource;
                if (blurEffect != null) {
                    blurEffect.cancelled = true;
                    blurEffect = null;
                }
                WallpaperListViewer.this.blurEffect = new BlurEffect(sourceBitmap,  0.2f, 10, new BlurCallback(WallpaperListViewer.this));
                return false;
            }

            @Override
            public boolean a(GlideException glideException, Object model, i.c.a.q.l.h_2 target, boolean isFirstResource) {
                return false;
            }
        });
        // Load at original size
        f_2 futureTarget = new f_2<>(Integer.MIN_VALUE, Integer.MIN_VALUE);
        requestBuilder.a(futureTarget, futureTarget, i.c.a.s.e_2.a());
    }

    /**
     * Calls callback.onResult(null) when the user agrees and callback.onError(1) on cancel. When
     * the NeverAskToDownload preference reads 1, no dialog appears and onResult runs at once. The
     * dialog is not cancelable, so one of its three buttons must be pressed.
     */
    public void confirmDownload(final Callback callback) {

        if (Prefs.getInt("NeverAskToDownload")==1) {
            callback.onResult(null);
            return;
        }

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_download_first);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();


        ViewGroup.LayoutParams layoutParams = dialog.findViewById(R.id.bg).getLayoutParams();
        layoutParams.width = (int) (WallpaperUtils.screenWidth * 0.85);

        dialog.findViewById(R.id.checkBox).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the opt-out that the check at the top reads, then proceeds like the
                // download button.
                Prefs.putString("NeverAskToDownload", "1");

                callback.onResult(null);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.download).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                callback.onResult(null);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                callback.onError(1);
                dialog.dismiss();
            }
        });
    }

    /**
     * Fades the blurred background out, and only when that ends swaps in the new bitmap and fades
     * it in, so the image change happens while the view is faded out.
     */
    public final void fadeInBackground(final Bitmap bitmap) {
        final Animation fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        this.blurredView.startAnimation(fadeOutAnimation);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Animation fadeInAnimation = AnimationUtils.loadAnimation(WallpaperListViewer.this, R.anim.fade_in);
                blurredView.setImageBitmap(bitmap);
                blurredView.startAnimation(fadeInAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Downloaded and not-downloaded wallpapers get different menu resources. The share, download
     * and crop items call the same handlers as the on-screen buttons, and any other id returns
     * false.
     */
    public void showOptionsMenu(Wallpaper wallpaper, View view) {
        PopupMenu popup = new PopupMenu(view.getContext(), view);
        MenuInflater inflater = popup.getMenuInflater();

        if (WallpaperUtils.isDownloaded(wallpaper)) {
            inflater.inflate(R.menu.wallpaper_options_menu2, popup.getMenu());
        }else {
            inflater.inflate(R.menu.wallpaper_options_menu, popup.getMenu());
        }

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.share:
                        onShareButtonClick(WallpaperListViewer.this);
                        return true;

                    case R.id.download:
                        onSetButtonClick(WallpaperListViewer.this);
                        return true;

                    case R.id.crop:
                        cropWallpaper();
                        return true;


                    default:
                        return false;
                }
            }
        });
        popup.show();
    }

    public final void shareFile(String filePath) {
        File file = new File(filePath);
        Uri fileLocation = FileProvider.a(App.instance, "com.obderel.wallpapergifs").a(file);

        // The file's content URI goes in EXTRA_STREAM and a store link built from this package
        // name goes in EXTRA_TEXT.
        final Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, fileLocation);
        share.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.download_more_here) + "https://play.google.com/store/apps/details?id=" + getPackageName());
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {

            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Intent chooser = Intent.createChooser(share, "Share Image using");
            // The chooser is started from App.instance rather than from this activity, so it
            // carries FLAG_ACTIVITY_NEW_TASK; a missing handler ends in a toast.
            chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            App.instance.startActivity(chooser);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(App.instance, "No application found to open this file.", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Static so any activity can open it. It refuses to open while WallpaperUtils.getWallpapers()
     * is empty; otherwise it lets the user pick a screen and an interval, and the interval choice
     * starts App.instance.startTimer.
     */
    public static void showTimerDialog(Activity activity){

        if(WallpaperUtils.getWallpapers().size() == 0){
            Toast.makeText(activity, "Download some glitter first!", Toast.LENGTH_SHORT).show();
            return;
        }

        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.timer_dialog_layout);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialog.show();
        dialog.setCancelable(true);

        final RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(LinearLayoutManager.VERTICAL, false));

        final List<TimerOption> timerOptions = new ArrayList<>();
        // The numbers match the labels in minutes: 60 for one hour, 24*60 = 1440 for one day,
        // 2*24*60 = 2880 for two days.
        timerOptions.add(new TimerOption(1, "1 min"));
        timerOptions.add(new TimerOption(2, "2 min"));
        timerOptions.add(new TimerOption(5, "5 min"));
        timerOptions.add(new TimerOption(10, "10 min"));
        timerOptions.add(new TimerOption(15, "15 min"));
        timerOptions.add(new TimerOption(20, "20 min"));
        timerOptions.add(new TimerOption(30, "30 min"));
        timerOptions.add(new TimerOption(45, "45 min"));
        timerOptions.add(new TimerOption(60, "1 hour"));
        timerOptions.add(new TimerOption(120, "2 hour"));
        timerOptions.add(new TimerOption(24*60,    "1 day"));
        timerOptions.add(new TimerOption(2*24*60,    "2 day"));

        // Spinner positions 0, 1 and 2 are the values stored under "screen"; the stored one is
        // selected on open and rewritten on each selection.
        final List <String> screens = new ArrayList<>();
        screens.add("Home screen");
        screens.add("Lock screen");
        screens.add("Home & lock screen");


        ArrayAdapter<String> screenSpinnerArrayAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, screens);
        screenSpinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        final Spinner spinner = dialog.findViewById(R.id.spinner);
        spinner.setAdapter(screenSpinnerArrayAdapter);

        spinner.setSelection(Prefs.getInt("screen"));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                Prefs.putString("screen", position + "");
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        ViewGroup.LayoutParams layoutParams = dialog.findViewById(R.id.bg).getLayoutParams();
        layoutParams.width = (int) (WallpaperUtils.screenWidth * .84);

        final Switch timerSwitch  = dialog.findViewById(R.id.switch1);
        int selectedIndex = -1;

        // The switch starts checked only while myTimerService.current exists; otherwise the list
        // and spinner start disabled and the list is dimmed to 0.6 alpha.
        if(myTimerService.current != null){
            timerSwitch.setChecked(true);
        }else{
            timerSwitch.setChecked(false);
            recyclerView.setEnabled(false);
            spinner.setEnabled(false);
            recyclerView.setAlpha(0.6f);
        }

        timerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Turning the switch off stops the running timer at once. Turning it on only
                // re-enables the controls, and a timer starts only when an interval is tapped.
                if(!isChecked){
                    myTimerService current = myTimerService.current;
                    if(current != null) {
                        current.stop();
                    }
                    recyclerView.setEnabled(false);
                    spinner.setEnabled(false);
                    recyclerView.setAlpha(0.6f);
                }else{
                    recyclerView.setEnabled(true);
                    spinner.setEnabled(true);
                    recyclerView.setAlpha(1f);
                }
            }
        });

        // The saved interval index is passed to the adapter only while a timer runs; otherwise the
        // adapter gets -1.
        if(myTimerService.current != null)
        selectedIndex = Prefs.getInt("time");

        TimerOptionAdapter adapter = new TimerOptionAdapter(timerOptions, new ItemClickCallback() {
            @Override
            public void onItemClick(Object o) {
                // Taps are ignored while the switch is off. Both choices are saved as strings, the
                // spinner position and the option's index in timerOptions, before the timer starts
                // and the dialog closes.
                if(!timerSwitch.isChecked())return;
                Prefs.putString("screen", spinner.getSelectedItemPosition()+"");
                Prefs.putString("time", timerOptions.indexOf(o)+"");
                App.instance.startTimer((TimerOption) o);


                dialog.dismiss();
            }
        }, activity, selectedIndex);


        recyclerView.setAdapter(adapter);
    }
}
