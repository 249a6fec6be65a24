/*
 * Shows a heading and body text taken from the launching intent's "Heading" and "Content" extras,
 * and slides the screen out to the right when going back.
 */
package com.android.vouch365;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class LicenseActivity extends AppCompatActivity {
    private TextView textView, heading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license);

        textView = findViewById(R.id.text);
        heading = findViewById(R.id.heading);

        textView.setText(getIntent().getStringExtra("Content"));
        heading.setText(getIntent().getStringExtra("Heading"));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The enter animation of 0 leaves the revealed screen unanimated, and this must follow
        // super.onBackPressed to affect the finish transition.
        overridePendingTransition(0, R.anim.slide_out_to_right);
    }
}
