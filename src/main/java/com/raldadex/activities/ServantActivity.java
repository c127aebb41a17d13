package com.raldadex.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ServantActivity extends AppCompatActivity {
    /**
     * Runs only the base onCreate and sets no content view.
     */
    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
    }
}
