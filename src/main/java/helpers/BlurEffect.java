/*
 * The work starts in the constructor and no method needs to be called after it. The delivery check
 * reads cancelled on the main thread, so setting it only suppresses the callback while the worker
 * thread still runs to the end.
 */
package helpers;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import callbacks.Callback;

/**
 * Scales the bitmap by the factor and box-blurs it with the radius off the main thread, then hands
 * the result to the callback on the main thread unless cancelled was set meanwhile.
 */
public class BlurEffect {

    /**
     * volatile so that a write from any thread is seen by the delivery check.
     */
    public volatile boolean cancelled;

    public BlurEffect(final Bitmap bitmap, final float scale, final int radius, final Callback callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Rounds and clamps to at least one pixel: 1080 wide at scale 0.1 gives 108, while
                // 4 wide rounds to 0 and is raised to 1.
                int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
                int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
                int[] pixels = new int[width * height];
                scaled.getPixels(pixels, 0, width, 0, 0, width, height);
                pixels = blur(blur(pixels, width, height, 1, width, radius), height, width, width, 1, radius);
                final Bitmap blurred = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!cancelled) {
                            callback.onResult(blurred);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * One pass of a box blur along lines of the given length; step is the distance between
     * neighbours in a line, lineStep between the starts of two lines.
     */
    public static int[] blur(int[] in, int length, int lines, int step, int lineStep, int radius) {
        int[] out = new int[in.length];
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                // The window is clipped at the ends of the line: radius 2 averages 3 pixels at i 0
                // and 5 in the middle. Radius must not be negative, or count stays 0 and the
                // division throws.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = in[line * lineStep + k * step];
                    // >>> keeps alpha unsigned, because >> would sign-extend a 0xFF alpha into a
                    // negative sum.
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    count++;
                }
                out[line * lineStep + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | b / count;
            }
        }
        return out;
    }
}
