package com.raldadex.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldadex.R;
import com.raldadex.backend.data.model.TrackModel;
import com.raldadex.backend.data.request.NumberStatsRequest;
import com.raldadex.backend.data.request.TrackRequest;
import com.raldadex.backend.data.response.NumberStatsResponse;
import com.raldadex.backend.data.response.TrackResponse;

import app.network.ApiClient;
import app.network.RetrofitCallback;
import app.subscription.StatsAdapter;

import retrofit2.Call;

/**
 * One tracked number's online sessions of today. Pausing the number or changing its notification
 * switches sets RESULT_OK once the backend has taken it, so the main list reloads.
 */
public class NumberStatsActivity extends AppCompatActivity {
    public TrackModel track;
    public RecyclerView statsRecyclerView;
    public CompoundButton onlineSwitch;
    public CompoundButton offlineSwitch;

    public static Intent createIntent(Context context, TrackModel track) {
        Intent intent = new Intent(context, NumberStatsActivity.class);
        intent.putExtra("track", track);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_number_stats);
        track = (TrackModel) getIntent().getSerializableExtra("track");

        ((TextView) findViewById(R.id.activity_number_stats_name_tv)).setText(track.name + " " + track.number);
        statsRecyclerView = findViewById(R.id.activity_number_stats_rv);
        statsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        onlineSwitch = findViewById(R.id.activity_number_stats_ona_sw);
        offlineSwitch = findViewById(R.id.activity_number_stats_ofna_sw);

        // The switches show the number's state before they listen, so only a change sends it.
        onlineSwitch.setChecked(track.ona);
        offlineSwitch.setChecked(track.ofna);
        CompoundButton.OnCheckedChangeListener switchListener = (button, checked) -> send(ApiClient.getInstance().api.updateTrackingNotification(trackRequest()));
        onlineSwitch.setOnCheckedChangeListener(switchListener);
        offlineSwitch.setOnCheckedChangeListener(switchListener);
        findViewById(R.id.activity_number_stats_pause_btn).setOnClickListener(v -> send(ApiClient.getInstance().api.pauseTracking(trackRequest())));

        NumberStatsRequest request = new NumberStatsRequest(track.id, System.currentTimeMillis());
        ApiClient.getInstance().api.numberStats(request).enqueue(new RetrofitCallback<NumberStatsResponse>(this) {
            @Override
            public void onSuccess(NumberStatsResponse response) {
                statsRecyclerView.setAdapter(new StatsAdapter(response.stats));
            }
        });
    }

    public TrackRequest trackRequest() {
        return new TrackRequest(track.number, track.name, onlineSwitch.isChecked(), offlineSwitch.isChecked());
    }

    public void send(Call<TrackResponse> call) {
        call.enqueue(new RetrofitCallback<TrackResponse>(this) {
            @Override
            public void onSuccess(TrackResponse response) {
                setResult(RESULT_OK);
            }
        });
    }
}
