/*
 * Shows tracked numbers with a name, a number and an online or last-seen status. Tapping a row or
 * its detail icon opens the stats screen for that number. Both taps go through openNumberStats,
 * which uses the MainActivity held by the listener and starts the screen for a result.
 */
package app.subscription;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.raldadex.R;
import com.raldadex.activities.MainActivity;
import com.raldadex.activities.NumberStatsActivity;
import com.raldadex.backend.data.model.TrackModel;

import app.ui.holders.TrackViewHolder;
import app.ui.listeners.StatsSelectListener;
import app.util.AppUtils;

import java.util.List;

/**
 * Class that provides view holds for tracking item list
 */
public class TrackAdapter extends RecyclerView.Adapter {
	@Nullable
	public final List<TrackModel> tracks;
	@Nullable
	public final StatsSelectListener listener;

	public TrackAdapter(@Nullable List<TrackModel> tracks, @Nullable StatsSelectListener listener) {
		this.tracks = tracks;
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		return tracks == null ? 0 : tracks.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		TrackViewHolder trackHolder = (TrackViewHolder)holder;
		final TrackModel      item        = tracks.get(position);
		trackHolder.nameView.setText(item.name);
		trackHolder.numberView.setText(item.number);

		// Both branches set the status text, the drawable and the last-seen text, so a recycled
		// row keeps nothing from its previous track.
		if(item.isOnline) {
			trackHolder.statusView.setText(R.string.online);
			trackHolder.statusView.setCompoundDrawablesRelativeWithIntrinsicBounds(trackHolder.itemView.getContext().getDrawable(android.R.drawable.presence_online), null, null, null);
			trackHolder.lastSeenView.setText("");
		} else {
			trackHolder.statusView.setText(R.string.last_seen);
			trackHolder.statusView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
			// A lastSeen of 0 or less shows the loading text instead of a date.
			if(item.lastSeen > 0) {
				trackHolder.lastSeenView.setText(AppUtils.formatTime("dd/MM/yyyy\nHH:mm:ss", item.lastSeen, null));
			} else {
				trackHolder.lastSeenView.setText(R.string.track_data_loading);
			}
		}

		// Add all onClick listeners here for trackHolder
		trackHolder.itemView.setOnClickListener(view -> openNumberStats(item));
		trackHolder.detailIcon.setOnClickListener(view -> openNumberStats(item));
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new TrackViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_track, parent, false));
	}

	public final void openNumberStats(TrackModel track) {
		// With no listener, taps do nothing. A listener must be a
		// MainActivity.StatsSelectCallback, because it is cast to one to reach its activity.
		if(listener != null) {
			MainActivity activity = ((MainActivity.StatsSelectCallback)listener).mainActivity;
			// The screen is built for this track, and its result returns to the activity's
			// onActivityResult under code 243.
			Intent       intent   = NumberStatsActivity.createIntent(activity, track);
			// request code of the number stats screen
			activity.startActivityForResult(intent, 243);
		}
	}
}
