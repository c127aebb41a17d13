/*
 * Filters the country list for CountryAdapter. performFiltering builds a matching sublist from the
 * list given at construction, and publishResults swaps that sublist into the adapter and refreshes
 * the view. The source list is never replaced, so each new query searches the full list rather
 * than the previous result.
 */
package app.country.search;

import android.widget.Filter;

import com.raldadex.activities.country.CountryItem;

import java.util.ArrayList;
import java.util.List;

public class CountryFilter extends Filter {
	public final CountryAdapter    adapter;
	public final List<CountryItem> countries;

	public CountryFilter(List<CountryItem> countries, CountryAdapter adapter) {
		this.countries = countries;
		this.adapter = adapter;
	}

	@Override
	public FilterResults performFiltering(CharSequence query) {
		final FilterResults results = new FilterResults();

		// A null or empty query returns the source list itself, which restores the unfiltered
		// rows. The source must be non-null, because its size is read in both branches.
		if(query != null && query.length() > 0) {
			ArrayList<CountryItem> filtered = new ArrayList<>();
			CountryItem            item;
			for(int i = 0, length = countries.size(); i < length; i++) {
				item = countries.get(i);
				// Case-insensitive substring match on code, name or dial code; for example, "de"
				// matches an item whose code is "DE".
				if(item.code.toUpperCase().contains(query.toString().toUpperCase()) || item.name.toUpperCase().contains(query.toString()
																															 .toUpperCase()) || item.dialCode.toUpperCase()
																																															.contains(
																																																	query.toString()
																																																		 .toUpperCase())) {
					filtered.add(item);
				}
			}

			results.count = filtered.size();
			results.values = filtered;
		} else {
			results.count = countries.size();
			results.values = countries;
		}

		return results;
	}

	@Override
	public void publishResults(CharSequence constraint, FilterResults results) {
		adapter.countries = (List<CountryItem>)results.values;
		adapter.notifyDataSetChanged();
	}
}
