package com.raldadex.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.raldadex.R;

import app.util.AppCache;

/**
 * Shown after login until its continue button has been pressed once.
 */
public class WelcomeActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        findViewById(R.id.activity_welcome_continue_btn).setOnClickListener(this::onContinueClicked);
    }

    /**
     * Sets "aa1", which SplashActivity reads to skip this screen on later starts.
     */
    public void onContinueClicked(View v) {
        AppCache.getInstance(this).prefs.preferences.edit().putBoolean("aa1", true).apply();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
