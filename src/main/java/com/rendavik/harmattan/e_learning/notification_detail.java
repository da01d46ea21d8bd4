/*
 * Shows one notification. Its title, date and HTML description come from the launching intent's
 * date, title and description extras, and the description is rendered in a WebView whose progress
 * bar hides once the page finishes loading. An action button opens PinSalesActivity; it is hidden
 * when a boolean stored in the "pref" preferences is true. The action bar's up arrow behaves like
 * the back key.
 */
package com.rendavik.harmattan.e_learning;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

public class notification_detail extends AppCompatActivity {


    WebView detailsWebView;
    TextView titleView, dateView;
    Button actionButton;

    ProgressBar progressBar;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_detail);


        // getSupportActionBar returns null when the theme has no action bar, so this screen's
        // theme has to provide one.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        detailsWebView = (WebView) findViewById(R.id.details_wv);

        titleView = (TextView) findViewById(R.id.title_tv);
        dateView = (TextView) findViewById(R.id.date_tv);

        actionButton = (Button) findViewById(R.id.btn_get_actvation);

        progressBar = (ProgressBar)findViewById(R.id.progress_bar);

        detailsWebView.getSettings().setJavaScriptEnabled(true);
        detailsWebView.getSettings().setLoadWithOverviewMode(true);
        detailsWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });


        SharedPreferences sharedPreferences = getSharedPreferences("pref", MODE_PRIVATE);
        PreferenceStore preferenceStore = new PreferenceStore(notification_detail.this, sharedPreferences);
        // The key comes from RandomKeyGenerator.generate(), so the flag is found only when that
        // call yields the key it was stored under; a missing key reads as false and leaves the
        // button visible.
        boolean verify = preferenceStore.getBoolean(RandomKeyGenerator.generate(), false);

        if(verify)
        {
            actionButton.setVisibility(View.GONE);
        }

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), PinSalesActivity.class);

                startActivity(intent);
            }
        });


        Intent intent = getIntent();

        String date = intent.getStringExtra("date");
        String title = intent.getStringExtra("title");
        String description = intent.getStringExtra("description");

        Log.d("TAG", date);
        Log.d("TAG", title);
        Log.d("TAG", description);

        // loadData takes the HTML string itself as the page content, not a URL, and the JavaScript
        // enabled above runs inside it.
        detailsWebView.loadData(description, "text/html", "UTF-8");
        titleView.setText(title);
        dateView.setText(date);

    }

}
