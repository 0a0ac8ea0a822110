// Stand-in for the pager library's adapter base: one view a page.
package androidx.viewpager.widget;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {

    public abstract int getCount();

    /**
     * Returns a View here; the library's method returns an Object.
     */
    public abstract View instantiateItem(ViewGroup container, int position);
}
