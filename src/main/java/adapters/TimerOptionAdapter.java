/*
 * Builds a plain text row for each TimerOption, gives the row at selectedIndex a highlight
 * background, and makes a tap report that row's option to the callback. Rows are created fresh on
 * each call, so only the marked row carries the background.
 */
package adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import callbacks.ItemClickCallback;
import models.TimerOption;

import java.util.List;

/**
 * A row per option with its label; the row at selectedIndex is marked, a tap calls back with the
 * option.
 */
public class TimerOptionAdapter extends RecyclerView.Adapter {

    public List<TimerOption> options;
    public ItemClickCallback callback;
    public Context context;
    public int selectedIndex;

    public TimerOptionAdapter(List<TimerOption> options, ItemClickCallback callback, Context context, int selectedIndex) {
        this.options = options;
        this.callback = callback;
        this.context = context;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    @Override
    public View onCreateView(ViewGroup parent, int position) {
        // Declared final so the click listener captures this row's own option instead of reading
        // the list at tap time.
        final TimerOption option = options.get(position);
        TextView row = new TextView(context);
        row.setText(option.label);
        // Text size 18 is in scaled pixels, while the padding values are raw pixels.
        row.setTextSize(18);
        row.setPadding(32, 24, 32, 24);
        row.setTextColor(Color.BLACK);
        // An index outside the list, such as -1, marks no row.
        if (position == selectedIndex) {
            row.setBackgroundColor(0xFF9CCC65);
        }
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onItemClick(option);
            }
        });
        return row;
    }
}
