/*
 * Opens PinSalesActivity, presses its bank pane, and builds the PaystackPage from the intent that
 * pane starts. It then checks that the WebView loads the paystack_page_url string resource and
 * that the boolean stored under RandomKeyGenerator.generate() in the "pref" preferences is still
 * false.
 */
package com.rendavik.harmattan.e_learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Bank payment: PinSalesActivity's bank pane opens the hosted payment page; it activates nothing. */
@RunWith(RobolectricTestRunner.class)
public class PaystackPageTest {

    @Test
    public void bankPaneShowsHostedPaymentPage() {
        PinSalesActivity pins = Robolectric.buildActivity(PinSalesActivity.class).setup().get();
        pins.findViewById(R.id.ln_bank).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(pins).getNextStartedActivity();
        assertEquals(PaystackPage.class.getName(), next.getComponent().getClassName());

        // The page is built from the recorded intent itself, so it receives whatever extras the
        // bank pane put there.
        PaystackPage page = Robolectric.buildActivity(PaystackPage.class, next).setup().get();
        WebView webView = (WebView) page.findViewById(R.id.paystack_wv);
        assertEquals(page.getString(R.string.paystack_page_url), shadowOf(webView).getLastLoadedUrl());
        // Opening the payment page leaves this flag false; only some other step may set it.
        assertFalse(page.getSharedPreferences("pref", Context.MODE_PRIVATE)
                .getBoolean(RandomKeyGenerator.generate(), false));
    }
}
