package com.rendavik.harmattan.e_learning;

import android.support.v7.app.AppCompatActivity;

/**
 * The CBT game: the chosen questions one at a time, picked until right, with a 50:50 button.
 */
public class CbtGame extends AppCompatActivity {
}
