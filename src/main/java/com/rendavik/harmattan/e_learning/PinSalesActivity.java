/*
 * Screen for getting an activation pin. Card payment opens a dialog fragment, and bank payment
 * starts the PaystackPage activity. Two sellers can be reached by opening the phone dialer or an
 * SMS app with a prefilled request. onCreate looks up each layout and attaches a click listener,
 * and each listener builds one intent from the matching stored phone number.
 */
package com.rendavik.harmattan.e_learning;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.LinearLayout;

public class PinSalesActivity extends AppCompatActivity {
    LinearLayout layoutCall1, layoutWhatsapp1;
    LinearLayout layoutCall2, layoutWhatsapp2;
    LinearLayout cardLayout, bankLayout;
	String phoneNumber1 = "+15550100001";
	String phoneNumber2 = "+15550100002";

    /**
     * Opens whichever app handles smsto: URIs, with the message under the "sms_body" extra. If no
     * installed app resolves the intent, nothing happens, so startActivity never throws
     * ActivityNotFoundException here.
     */
    public void sendSms(String message, String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("smsto:" + phoneNumber));
        intent.putExtra("sms_body", message);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation is routed to the back action; returning true marks the event as handled.
        onBackPressed();
        return true;
    }

    public void showDialog() {

        FragmentManager fm = getSupportFragmentManager();
        PaystackCardFragment fragment = new PaystackCardFragment();
        // The fragment is shown as a dialog under the tag "dialog" in the support fragment
        // manager.
        fragment.show(fm, "dialog");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets the process-wide default handler for uncaught exceptions before any setup runs, so
        // a failure while inflating or wiring views also reaches it.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_sales);
        cardLayout = (LinearLayout) findViewById(R.id.ln_card);
        bankLayout = (LinearLayout) findViewById(R.id.ln_bank);

        cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
        bankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), PaystackPage.class);
                    startActivity(intent);
            }
        });

        layoutCall1 = (LinearLayout) findViewById(R.id.ln_call1);
        layoutWhatsapp1 = (LinearLayout) findViewById(R.id.ln_whatsapp1);

        layoutCall2 = (LinearLayout) findViewById(R.id.ln_call2);
        layoutWhatsapp2 = (LinearLayout) findViewById(R.id.ln_whatsapp2);

        layoutCall1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only fills the number into the dialer and the user must still place
                // the call, so no call permission is needed.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber1, null));
                startActivity(dialIntent);
            }
        });
        layoutCall2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber2, null));
                startActivity(dialIntent);
            }
        });


        layoutWhatsapp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // stripSeparators keeps only dialable characters, dropping formatting such as
                // spaces or dashes, before the number goes into the smsto: URI.
                sendSms("Hello Alex, I need FUTO E-Learning app activation pin", PhoneNumberUtils.stripSeparators(phoneNumber1));
            }
        });

        layoutWhatsapp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSms("Hello Sam, I need FUTO E-Learning app activation pin", PhoneNumberUtils.stripSeparators(phoneNumber2));
            }
        });
    }
}
