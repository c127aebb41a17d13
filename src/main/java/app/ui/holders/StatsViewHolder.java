/*
 * Caches the start date, end date and duration text views of a stats row so each rebinding reuses
 * them without another lookup.
 */
package app.ui.holders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldadex.R;

public class StatsViewHolder extends RecyclerView.ViewHolder {
    public final TextView startDateView;
    public final TextView endDateView;
    public final TextView durationView;

    public StatsViewHolder(View view) {
        super(view);
        startDateView = view.findViewById(R.id.item_stats_date_start_tv);
        endDateView = view.findViewById(R.id.item_stats_date_end_tv);
        durationView = view.findViewById(R.id.item_stats_duration_tv);
    }
}
