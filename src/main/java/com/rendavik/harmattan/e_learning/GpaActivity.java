package com.rendavik.harmattan.e_learning;

import android.support.v7.app.AppCompatActivity;

/**
 * The GPA screen: courses with unit and grade per semester, the semester GPA and the CGPA, through
 * GpaCalculator.
 */
public class GpaActivity extends AppCompatActivity {
}
