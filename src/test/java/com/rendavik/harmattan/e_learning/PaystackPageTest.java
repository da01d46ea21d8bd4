package com.rendavik.harmattan.e_learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Bank payment: PinSalesActivity's bank pane opens the hosted payment page; it activates nothing. */
@RunWith(RobolectricTestRunner.class)
public class PaystackPageTest {

    @Test
    public void bankPaneShowsHostedPaymentPageWithUpNavigation() {
        PinSalesActivity pins = Robolectric.buildActivity(PinSalesActivity.class).setup().get();
        pins.findViewById(R.id.ln_bank).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(pins).getNextStartedActivity();
        assertEquals(PaystackPage.class.getName(), next.getComponent().getClassName());

        PaystackPage page = Robolectric.buildActivity(PaystackPage.class, next).setup().get();
        WebView webView = (WebView) page.findViewById(R.id.paystack_wv);
        assertEquals(page.getString(R.string.paystack_page_url), shadowOf(webView).getLastLoadedUrl());
        assertTrue((page.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(page).clickMenuItem(android.R.id.home);
        assertTrue(page.isFinishing());
        assertFalse(page.getSharedPreferences("pref", Context.MODE_PRIVATE)
                .getBoolean(RandomKeyGenerator.generate(), false));
    }
}
