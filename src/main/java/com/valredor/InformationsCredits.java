/*
 * A screen that only inflates the informations_credits layout.
 */
package com.valredor;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The credits screen opened from FragmentInformations.
 */
public class InformationsCredits extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.informations_credits);
    }
}
