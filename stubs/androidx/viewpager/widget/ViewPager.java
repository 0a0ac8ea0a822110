// Stand-in for the pager library's ViewPager, under the member names the app calls: shows the
// current page, a horizontal swipe turns it, a page change calls the listener's b(position).
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {

    /** Page transformer; it has no members to call. */
    public interface k_2 {
    }

    /** Page listener: a(position, offset, offsetPixels) scrolled, b(position) selected, a(state). */
    public interface j_2 {
        void a(int position, float offset, int offsetPixels);

        void b(int position);

        void a(int state);
    }

    public PagerAdapter adapter;
    public j_2 listener;
    public int currentItem = -1;
    public float downX;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        currentItem = -1;
        removeAllViews();
    }

    public void a(boolean reverseDrawingOrder, k_2 transformer) {
    }

    public void a(j_2 listener) {
        this.listener = listener;
    }

    /**
     * Jumps to the clamped page and keeps only its view; ViewPager scrolls there and keeps
     * neighbouring pages built.
     */
    public void setCurrentItem(int item) {
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (item == currentItem) {
            return;
        }
        currentItem = item;
        removeAllViews();
        addView(adapter.instantiateItem(this, item));
        if (listener != null) {
            listener.b(item);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ViewPager also turns a page on a fast fling; here only the drag distance counts.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            if (Math.abs(dx) > getWidth() / 5f) {
                setCurrentItem(currentItem + (dx < 0 ? 1 : -1));
            }
        }
        return true;
    }
}
