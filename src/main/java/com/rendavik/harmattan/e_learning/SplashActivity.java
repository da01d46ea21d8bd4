/*
 * Installs the crash handler, then starts MainActivity and finishes at once without setting a
 * layout, so the splash leaves no entry on the back stack.
 */
package com.rendavik.harmattan.e_learning;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        super.onCreate(savedInstanceState);
        Intent launchMainIntent = new Intent(this, MainActivity.class);
        startActivity(launchMainIntent);
        finish();
    }
}
