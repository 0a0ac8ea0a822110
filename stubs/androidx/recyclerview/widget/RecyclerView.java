// Stand-in for the recycler library's RecyclerView: lays out a row per adapter item in a
// scrolling list.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class RecyclerView extends ScrollView {

    public abstract static class LayoutManager {
        public int orientation;
        public boolean reverseLayout;
    }

    public abstract static class Adapter {
        public abstract int getItemCount();

        public abstract View onCreateView(ViewGroup parent, int position);
    }

    public LinearLayout rows;
    public LayoutManager layoutManager;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        addView(rows);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        rows.setOrientation(layoutManager.orientation);
    }

    /**
     * Builds every row at once, unlike RecyclerView, which lays out only visible rows and recycles
     * them.
     */
    public void setAdapter(Adapter adapter) {
        rows.removeAllViews();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            rows.addView(adapter.onCreateView(rows, i), layoutManager.reverseLayout ? 0 : i);
        }
    }
}
