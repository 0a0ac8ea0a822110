/*
 * Pager that drops touch input while pagingEnabled is false; the flag starts true and
 * setPagingEnabled changes it.
 */
package Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A pager whose swipes can be turned off.
 */
public class MyViewPager extends ViewPager {

    public boolean pagingEnabled = true;

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With paging off, && skips the superclass entirely, and returning false reports the event
        // as unhandled.
        return pagingEnabled && super.onTouchEvent(event);
    }
}
