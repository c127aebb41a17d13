/*
 * Caches the views of one tracked-number row, namely last seen, name, number and status text plus
 * a detail icon, found once so each rebinding reuses them.
 */
package app.ui.holders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldadex.R;

public class TrackViewHolder extends RecyclerView.ViewHolder {
    /**
     * Typed as a plain View, so the layout element may be any view type.
     */
    public final View detailIcon;
    public final TextView lastSeenView;
    public final TextView nameView;
    public final TextView numberView;
    public final TextView statusView;

    public TrackViewHolder(View view) {
        super(view);
        lastSeenView = view.findViewById(R.id.item_track_last_seen_tv);
        nameView = view.findViewById(R.id.item_track_name_tv);
        numberView = view.findViewById(R.id.item_track_number_tv);
        statusView = view.findViewById(R.id.item_track_status_tv);
        detailIcon = view.findViewById(R.id.item_track_detail_iv);
    }
}
