package com.rendavik.harmattan.e_learning;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

/**
 * Bank payment: the app's hosted payment page, which is Paystack's billing service, in a WebView.
 */
public class PaystackPage extends AppCompatActivity {

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paystack_page);
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        WebView webView = (WebView) findViewById(R.id.paystack_wv);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getString(R.string.paystack_page_url));
    }
}
