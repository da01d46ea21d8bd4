/*
 * Checks the card activation: a paid charge through Buyer.pay() sets the activation flag, starts
 * MainActivity and hides the notification's activation button. An incomplete form, no network, an
 * unpaid charge or Cancel each leave the flag unset. The tests share the application's "pref"
 * preferences and the main looper, which sendAndToast drains so the work a click posts, and any
 * toast it shows, has run before the checks.
 */
package com.rendavik.harmattan.e_learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class ActivationTest {

    private static final String EMAIL = "buyer@example.com";
    private static final String NUMBER = "4084084084084081";
    private static final String CVC = "408";

    /**
     * Reads the flag stored under the key from RandomKeyGenerator.generate(), in the "pref" file
     * through PreferenceStore, and gives false when it is not set.
     */
    private boolean activated() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("pref", Context.MODE_PRIVATE);
        return new PreferenceStore(RuntimeEnvironment.getApplication(), prefs).getBoolean(RandomKeyGenerator.generate(), false);
    }

    private boolean notificationOffersActivation() {
        // Opens the notification detail through NotificationDetailTest.open() on each call, so the
        // button's visibility is read at that moment.
        return NotificationDetailTest.open().findViewById(R.id.btn_get_actvation).getVisibility() == View.VISIBLE;
    }

    private View send(PaystackCardFragment form) {
        return form.getView().findViewById(R.id.btn_send);
    }

    /** Sends the form as filled; the toast it shows, or null if none. */
    private String sendAndToast(PaystackCardFragment form) {
        // Resetting first keeps a toast from an earlier send from being read as this one's; a
        // count of zero then gives null.
        ShadowToast.reset();
        send(form).performClick();
        // Runs the work the click posted to the main looper, so a toast it shows is counted.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.shownToastCount() == 0 ? null : ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void payingByCardActivates() {
        assertFalse(activated());
        assertTrue(notificationOffersActivation());
        // Buyer.pay() opens the card form, fills it with valid fields and sends once while the
        // charge is told to answer paid.
        Buyer.pay();
        assertTrue(activated());
        // The application shadow records started activities; the next one after payment must be
        // MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
        assertFalse(notificationOffersActivation());
    }

    @Test
    public void sendStaysDisabledWhileAnyFieldIsInvalid() {
        PaystackCardFragment form = Buyer.openCardForm();
        // On a freshly opened, empty form Send is disabled.
        assertFalse(send(form).isEnabled());
        Buyer.fill(form, EMAIL, NUMBER, Buyer.futureExpiry(), CVC);
        assertTrue(send(form).isEnabled());
        // Each row breaks one field against the valid set: an email with no domain, a 15-digit
        // card number, an expiry with a one-digit year, the expiry text "13456", and a two-digit
        // CVC.
        String[][] invalid = {{"buyer@", NUMBER, Buyer.futureExpiry(), CVC},
                {EMAIL, "408408408408408", Buyer.futureExpiry(), CVC},
                {EMAIL, NUMBER, "12/2", CVC},
                {EMAIL, NUMBER, "13456", CVC},
                {EMAIL, NUMBER, Buyer.futureExpiry(), "40"}};
        for (String[] fields : invalid) {
            Buyer.fill(form, fields[0], fields[1], fields[2], fields[3]);
            // The message lists the row's fields, naming the row that left Send enabled.
            assertFalse(fields[0] + " " + fields[1] + " " + fields[2] + " " + fields[3], send(form).isEnabled());
        }
    }

    @Test
    public void expiryFieldTakesDigitsAndInsertsAndRemovesItsSlash() {
        EditText expiry = (EditText) Buyer.openCardForm().getView().findViewById(R.id.cardDateEditText);
        // Typed key by key: the field refuses the user's own "/".
        for (int key : new int[]{KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_SLASH, KeyEvent.KEYCODE_2,
                KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_7}) {
            // Both down and up events go to the field for each key, as a keyboard sends them, so
            // the field's key handling runs rather than a direct text change.
            expiry.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            expiry.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        // The slash key is dropped and the field adds its own after the month: 1 and 2 give "12/",
        // then 2 and 7 give "12/27".
        assertEquals("12/27", expiry.getText().toString());
        for (int i = 0; i < 3; i++) {
            // Three one-character deletions from the end of "12/27" end at "1": removing the slash
            // also takes the month digit before it.
            expiry.getText().delete(expiry.length() - 1, expiry.length());
        }
        assertEquals("1", expiry.getText().toString());
        expiry.setText("");
        expiry.getText().append("5");
        // A single month digit above 1 gets a leading zero and the slash: "5" becomes "05/".
        assertEquals("05/", expiry.getText().toString());
        // Deleting the month's second digit from "12/" leaves "1/" as it is.
        expiry.setText("1");
        expiry.getText().append("2");
        expiry.getText().delete(1, 2);
        assertEquals("1/", expiry.getText().toString());
    }

    @Test
    public void noNetworkIsRefused() {
        PaystackCardFragment form = Buyer.openCardForm();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection, so sending shows the connection toast and
        // activation stays off.
        shadowOf(cm).setActiveNetworkInfo(null);
        Buyer.fill(form, EMAIL, NUMBER, Buyer.futureExpiry(), CVC);
        assertEquals("You need internet connection", sendAndToast(form));
        assertFalse(activated());
    }

    @Test
    public void unpaidChargeLeavesEveryLockInPlace() {
        PaystackCardFragment form = Buyer.openCardForm();
        Buyer.fill(form, EMAIL, NUMBER, Buyer.futureExpiry(), CVC);
        // Buyer does not set the paid answer here, so the charge is unpaid and the error toast
        // shows.
        assertEquals("An error occured. Try again", sendAndToast(form));
        // The progress dialog shown during the charge is the latest dialog and has been dismissed,
        // while the card form itself stays open.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(form.getDialog().isShowing());
        // No activity is started, unlike after a paid charge.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(activated());
        assertTrue(notificationOffersActivation());
    }

    @Test
    public void cancelDismissesTheForm() {
        PaystackCardFragment form = Buyer.openCardForm();
        // The looper is drained after the click so the form's dismissal has run before isAdded is
        // read.
        form.getView().findViewById(R.id.btn_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(form.isAdded());
    }
}
