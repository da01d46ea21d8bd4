/*
 * Lets the user edit a stored username and department choice. onCreate reads both from the default
 * shared preferences, falling back to "Guest" and position 0, and fills the text field and a
 * spinner built from the dept string array. saveChanges writes the edits back and opens
 * MainActivity.
 */
package com.rendavik.harmattan.e_learning;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

public class profileActivity extends AppCompatActivity {
    Spinner deptSpinner;
    EditText usernameInput;
    ArrayAdapter<String> deptAdapter;
    int deptPos;
    SharedPreferences preferences;
    String username;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        setContentView(R.layout.activity_profile);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        username = preferences.getString("username", "Guest");
        deptPos = preferences.getInt("deptPos", 0);
        deptAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.dept));
        usernameInput = (EditText) findViewById(R.id.ET_username);
        usernameInput.setText(username);
        deptSpinner = (Spinner) findViewById(R.id.spinner_dept);
        deptSpinner.setAdapter(deptAdapter);
        // The stored position must be a valid index into the dept array.
        deptSpinner.setSelection(deptPos);

    }

    public void saveChanges(View view) {
        String usernameUpdate = usernameInput.getText().toString();
        int deptUpdatePos = deptSpinner.getSelectedItemPosition();
        SharedPreferences.Editor prefEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        // An empty field keeps the stored name instead of saving an empty one.
        if (!usernameUpdate.isEmpty()) {
            prefEditor.putString("username", usernameUpdate);
        }
        // Position 0 is never written, so choosing the first entry keeps the earlier value: with 3
        // stored and 0 chosen, 3 stays.
        if (deptUpdatePos != 0) {
            prefEditor.putInt("deptPos", deptUpdatePos);
        }
        // apply writes to disk in the background. The in-memory preferences hold the new values at
        // once, so MainActivity can read them.
        prefEditor.apply();
        Toast.makeText(this, "Done", Toast.LENGTH_SHORT).show();
        startActivity(new Intent(this, MainActivity.class));
    }
}
