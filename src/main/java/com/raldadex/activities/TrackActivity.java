package com.raldadex.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.raldadex.R;
import com.raldadex.activities.country.CountryItem;
import com.raldadex.activities.country.CountrySearchActivity;
import com.raldadex.backend.base.data.response.BaseResponse;
import com.raldadex.backend.data.request.TrackRequest;
import com.raldadex.backend.data.response.TrackResponse;

import app.network.ApiClient;
import app.network.RetrofitCallback;
import app.util.Messages;

import java.util.ArrayList;

/**
 * The form that adds a tracked number. It finishes with RESULT_OK once the backend has added it.
 */
public class TrackActivity extends AppCompatActivity {
    public View rootView;
    public Button countryButton;
    public EditText numberText;
    public EditText nameText;
    public CompoundButton onlineSwitch;
    public CompoundButton offlineSwitch;
    public CountryItem country;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track);

        rootView = findViewById(R.id.activity_track_root);
        countryButton = findViewById(R.id.activity_track_country_btn);
        numberText = findViewById(R.id.activity_track_number_et);
        nameText = findViewById(R.id.activity_track_name_et);
        onlineSwitch = findViewById(R.id.activity_track_ona_sw);
        offlineSwitch = findViewById(R.id.activity_track_ofna_sw);

        // request code of the country picker
        countryButton.setOnClickListener(v -> startActivityForResult(new Intent(this, CountrySearchActivity.class), 244));
        findViewById(R.id.activity_track_save_btn).setOnClickListener(this::onSaveClicked);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 244 && resultCode == RESULT_OK && data != null) {
            country = (CountryItem) data.getSerializableExtra("zxcasdq");
            countryButton.setText(country.formatLabel());
        }
    }

    /**
     * A typed number gets the picked country's dial number in front. An empty one is sent as it
     * is, so the backend's message tells what is missing.
     */
    public void onSaveClicked(View v) {
        String number = numberText.getText().toString().trim();
        if (country != null && !number.isEmpty()) {
            number = "+" + country.dialCode + number;
        }
        TrackRequest request = new TrackRequest(number, nameText.getText().toString().trim(),
                onlineSwitch.isChecked(), offlineSwitch.isChecked());
        ApiClient.getInstance().api.startTracking(request).enqueue(new RetrofitCallback<TrackResponse>(this) {
            @Override
            public void onSuccess(TrackResponse response) {
                // Past the free limit nothing is added, and the answer carries the products to
                // show without a new request.
                if (response.products != null && !response.products.isEmpty()) {
                    startActivity(SubscriptionActivity.createIntent(TrackActivity.this, new ArrayList<>(response.products), false));
                    return;
                }
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void handleErrorResponse(BaseResponse response) {
                super.handleErrorResponse(response);
                Messages.showSnackbar(rootView, response.message, -1, null, Snackbar.LENGTH_LONG);
            }
        });
    }
}
