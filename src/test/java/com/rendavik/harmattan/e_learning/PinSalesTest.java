/*
 * Tests activation through agents. The screen is reached from the home menu's Activate item, and
 * each pane click returns the next started intent. The call panes must produce ACTION_DIAL with
 * each agent's number. The message panes must produce ACTION_VIEW smsto intents with a greeting in
 * sms_body, but only when some activity can handle smsto; with no such handler, nothing is
 * started.
 */
package com.rendavik.harmattan.e_learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Activation from an agent: the home menu's Activate entry, then the call and message panes. */
@RunWith(RobolectricTestRunner.class)
public class PinSalesTest {

    /**
     * Clicks the Activate menu item on a fresh home screen and builds PinSalesActivity from the
     * intent it recorded.
     */
    private PinSalesActivity openFromHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.activate);
        return Robolectric.buildActivity(PinSalesActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Returns the next started intent, or null if the click started nothing.
     */
    private Intent click(PinSalesActivity pins, int pane) {
        pins.findViewById(pane).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(pins).getNextStartedActivity();
    }

    @Test
    public void callPanesDialAndMessagePanesTextTheAgents() throws Exception {
        // Registers a made-up activity that handles ACTION_VIEW with the smsto scheme in the
        // default category, so the message intents can resolve. Without this step, as the second
        // test shows, the message panes start nothing.
        ComponentName sms = new ComponentName("org.example.sms", "org.example.sms.Compose");
        IntentFilter smsto = new IntentFilter(Intent.ACTION_VIEW);
        smsto.addCategory(Intent.CATEGORY_DEFAULT);
        smsto.addDataScheme("smsto");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(sms);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(sms, smsto);
        PinSalesActivity pins = openFromHome();

        Intent call1 = click(pins, R.id.ln_call1);
        assertEquals(Intent.ACTION_DIAL, call1.getAction());
        // The number is read as the scheme-specific part of the dial intent's data.
        assertEquals("+15550100001", call1.getData().getSchemeSpecificPart());
        assertEquals("+15550100002", click(pins, R.id.ln_call2).getData().getSchemeSpecificPart());

        Intent text1 = click(pins, R.id.ln_whatsapp1);
        assertEquals(Intent.ACTION_VIEW, text1.getAction());
        assertEquals("smsto:+15550100001", text1.getData().toString());
        // The sms_body extra greets the agent for that pane by name. The second pane uses a
        // different name and number.
        assertEquals("Hello Alex, I need FUTO E-Learning app activation pin", text1.getStringExtra("sms_body"));
        Intent text2 = click(pins, R.id.ln_whatsapp2);
        assertEquals("smsto:+15550100002", text2.getData().toString());
        assertEquals("Hello Sam, I need FUTO E-Learning app activation pin", text2.getStringExtra("sms_body"));
    }

    @Test
    public void messagePaneDoesNothingWithoutAnSmsApp() {
        // No smsto handler is registered in this test, so the click starts nothing and
        // getNextStartedActivity returns null.
        assertNull(click(openFromHome(), R.id.ln_whatsapp1));
    }
}
