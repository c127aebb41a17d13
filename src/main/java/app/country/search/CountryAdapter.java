/*
 * Shows country items (flag, name, dial code) in a RecyclerView and lets the user narrow the list
 * by typing. getFilter hands out one lazily built CountryFilter, and that filter's results replace
 * the countries field and refresh the rows. A tap on a row passes the item at that position to the
 * listener.
 */
package app.country.search;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.raldadex.R;
import com.raldadex.activities.country.CountryItem;

import java.util.List;

/**
 * Class that provides view holds for country item list
 */
public class CountryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
	@Nullable
	public       List<CountryItem> countries;
	@Nullable
	public final CountrySearchListener listener;

	/**
	 * Built on the first getFilter call from whatever list countries holds at that moment. That
	 * list stays the filter's source even after filter results replace countries.
	 */
	public CountryFilter filter;

	public CountryAdapter(@Nullable List<CountryItem> countries, @Nullable CountrySearchListener listener) {
		this.countries = countries;
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		// A null list shows as no rows, so onBindViewHolder is not reached for it.
		return countries == null ? 0 : countries.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		CountryViewHolder countryHolder = (CountryViewHolder)holder;
		CountryItem        item         = countries.get(position);
		countryHolder.numberView.setText(item.dialCode);
		countryHolder.nameView.setText(item.name);
		countryHolder.flagView.setText(item.flag);

		// Reads the list at click time, so it must still match the bound position.
		countryHolder.itemView.setOnClickListener(view -> listener.finishWithItem(countries.get(position)));
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new CountryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country, parent, false));
	}

	@Override
	public Filter getFilter() {
		if(filter == null) {
			filter = new CountryFilter(countries, this);
		}

		return filter;
	}
}
