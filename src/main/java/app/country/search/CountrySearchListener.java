package app.country.search;

/**
 * Interface that provides listening to country selection event
 */
public interface CountrySearchListener {
}
