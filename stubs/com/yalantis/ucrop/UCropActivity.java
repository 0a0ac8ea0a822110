// Stand-in for the crop library's screen: crops the input image to the asked aspect ratio about
// its centre, writes it to the output Uri and answers RESULT_OK with that Uri, or result 96 with
// the error.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    /**
     * Crops at once with no user step, unlike UCropActivity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri output = intent.getParcelableExtra("com.yalantis.ucrop.OutputUri");
        try (OutputStream out = new FileOutputStream(output.getPath())) {
            Uri input = intent.getParcelableExtra("com.yalantis.ucrop.InputUri");
            Bitmap bitmap = BitmapFactory.decodeFile(input.getPath());
            float ratio = intent.getFloatExtra("com.yalantis.ucrop.AspectRatioX", 1)
                    / intent.getFloatExtra("com.yalantis.ucrop.AspectRatioY", 1);
            int w = Math.min(bitmap.getWidth(), Math.round(bitmap.getHeight() * ratio));
            int h = Math.min(bitmap.getHeight(), Math.round(bitmap.getWidth() / ratio));
            Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, w, h);
            // Always PNG here; UCrop defaults to JPEG and lets the caller choose the format.
            cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
            setResult(RESULT_OK, new Intent().putExtra("com.yalantis.ucrop.OutputUri", output));
        } catch (Exception e) {
            setResult(96, new Intent().putExtra("com.yalantis.ucrop.Error", e));
        }
        finish();
    }
}
