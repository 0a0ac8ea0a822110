/*
 * WallpaperUtils.download calls exactly one of these per request, on the main thread.
 */
package callbacks;

/**
 * Result of a download or a dialog.
 */
public interface Callback {

    void onResult(Object result);

    void onError(int error);
}
