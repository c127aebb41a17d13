package app.country.search;

import com.raldadex.activities.country.CountryItem;

/**
 * Interface that provides listening to country selection event
 */
public interface CountrySearchListener {
    void finishWithItem(CountryItem item);
}
