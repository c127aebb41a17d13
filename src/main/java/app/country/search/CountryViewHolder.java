/*
 * Holds one country row and looks up its flag, dial code and name text views once, so
 * CountryAdapter can set them on each bind without searching the layout again.
 */
package app.country.search;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldadex.R;

public class CountryViewHolder extends RecyclerView.ViewHolder {
	public TextView flagView;
	public TextView numberView;
	public TextView nameView;

	public CountryViewHolder(View itemView) {
		super(itemView);
		flagView = itemView.findViewById(R.id.item_country_flag);
		numberView = itemView.findViewById(R.id.item_country_number);
		nameView = itemView.findViewById(R.id.item_country_name);
	}
}
