/*
 * Shows each NumStat as a row with a start time, an end time and a colored duration. mss and mse
 * are read as times in milliseconds.
 */
package app.subscription;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.raldadex.R;
import com.raldadex.backend.data.db.model.NumStat;

import app.ui.holders.StatsViewHolder;
import app.util.AppUtils;

import java.util.List;
import java.util.TimeZone;

/**
 * Class that provides view holds for stats list
 */
public class StatsAdapter extends RecyclerView.Adapter {
	@Nullable
	public final List<NumStat> stats;

	public StatsAdapter(@Nullable List<NumStat> stats) {this.stats = stats;}

	@Override
	public int getItemCount() {
		return stats == null ? 0 : stats.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		StatsViewHolder statsHolder = (StatsViewHolder)holder;
		NumStat         item        = stats.get(position);

		statsHolder.startDateView.setText(AppUtils.timeText(item.mss, false));
		statsHolder.endDateView.setText(AppUtils.timeText(item.mse, false));

		int color;
		// The duration picks the color: negative is green, under 2 min grey, under 3 blue, under 4
		// yellow, under 10 purple, and longer red. For example, 150000 ms (2.5 min) is blue.
		long dur = item.mse - item.mss;
		if(dur < 0) {
			color = R.color.green_500;
		} else if(dur < 1000 * 60 * 2) {
			color = R.color.grey_500;
		} else if(dur < 1000 * 60 * 3) {
			color = R.color.blue_500;
		} else if(dur < 1000 * 60 * 4) {
			color = R.color.yellow_500;
		} else if(dur < 1000 * 60 * 10) {
			color = R.color.purple_500;
		} else {
			color = R.color.red_500;
		}
		statsHolder.durationView.setTextColor(statsHolder.durationView.getContext().getResources().getColor(color));
		// An mse of 0 shows the online text. With a positive mss the duration is then negative, so
		// the row is green as well.
		if(item.mse == 0) {
			statsHolder.durationView.setText(R.string.online);
		} else {
			// GMT keeps any zone offset out, so the elapsed millis format as a duration. 3725000
			// ms is over an hour and shows as 01:02:05.
			statsHolder.durationView.setText(AppUtils.formatTime(dur < 1000 * 60 * 60 ? "mm:ss" : "HH:mm:ss", item.mse - item.mss, TimeZone.getTimeZone("GMT")));
		}
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new StatsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stats, parent, false));
	}
}
