package com.raldadex.activities.country;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.raldadex.R;

import app.util.AppUtils;
import app.country.search.CountryAdapter;
import app.country.search.CountrySearchListener;

import java.util.ArrayList;

/**
 * Returns the picked country to its caller as an activity result.
 */
public class CountrySearchActivity extends AppCompatActivity implements CountrySearchListener {

    public Runnable filterRunnable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_search);
        // Built once per onCreate, in the order of the CountryCodes resource array.
        final ArrayList<CountryItem> countryList = new ArrayList<>();
        final String[] countryCodes = getResources().getStringArray(R.array.CountryCodes);

        RecyclerView countryListRV = findViewById(R.id.country_list_recycler);
        TextView searchTV = findViewById(R.id.country_list_search_tv);

        for (String code : countryCodes) {
            // One CountryItem per array entry, so the list size always equals the array length.
            countryList.add(AppUtils.parseCountry(code));
        }

        final CountryAdapter adapter = new CountryAdapter(countryList,this);

        // Reads the search text when it runs, not when a change is seen, so it always filters by
        // the latest input.
        filterRunnable = () -> adapter.getFilter().filter(searchTV.getText());
        // Created on the main thread, so the filter runs on the UI thread.
        final Handler handler = new Handler();

        countryListRV.setAdapter(adapter);
        searchTV.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Debounce: each edit cancels the pending filter and reschedules it, so filtering
                // runs once after typing pauses for 200 ms.
                handler.removeCallbacks(filterRunnable);
                handler.postDelayed(filterRunnable,200);
            }
        });
    }

    @Override
    public void finishWithItem(CountryItem item) {
        Intent intent = new Intent();
        // The caller must read the result under this same key.
        intent.putExtra("zxcasdq",item);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Set before super so the caller sees a cancel rather than a missing result.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}
