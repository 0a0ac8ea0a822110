// Stand-in for the ad network's banner (no ad network here): a plain placeholder that reports
// loaded when asked to load a request.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import i.g.b.a.a.d_2;

public class AdView extends TextView {

    public AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Always reports loaded and fetches nothing; AdView can report a failed load instead.
     */
    public void a(d_2 request) {
        post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }
}
