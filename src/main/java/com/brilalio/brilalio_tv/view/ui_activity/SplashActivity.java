/*
 * Shows the splash layout for a fixed delay, then starts the main screen and finishes itself; the
 * delayed task lives on a Handler whose queue is cleared in onDestroy.
 */
package com.brilalio.brilalio_tv.view.ui_activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.brilalio.brilalio_tv.R;
import com.brilalio.brilalio_tv.view.MainActivity;

public class SplashActivity extends AppCompatActivity {

    /**
     * Delay in milliseconds, so the splash stays up for two seconds.
     */
    private static final int SPLASH_TIME_OUT = 2000;
    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // open main screen after splash time out
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                // Finishing removes the splash from the back stack, so Back from the main screen
                // does not return here.
                finish();
            }
        }, SPLASH_TIME_OUT);
    }

    @Override
    public void onDestroy() {
        // the main screen is not opened once the splash is left
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
