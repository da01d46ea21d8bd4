package com.rendavik.harmattan.e_learning;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.robolectric.Robolectric;

import java.util.Calendar;
import java.util.Locale;

/**
 * The paying steps, as a buyer takes them: PinSalesActivity's card pane, the card form, Send. The
 * Paystack stand-in answers unpaid unless this test helper's own call tells it to answer paid, for
 * this one charge.
 */
final class Buyer {

    /** Opens the card form from PinSalesActivity. */
    static PaystackCardFragment openCardForm() {
        PinSalesActivity pins = Robolectric.buildActivity(PinSalesActivity.class).setup().get();
        pins.findViewById(R.id.ln_card).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (PaystackCardFragment) pins.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    /** Types the fields one after another, as the form's checks read them. */
    static void fill(PaystackCardFragment form, String email, String number, String expiry, String cvc) {
        View view = form.getView();
        ((EditText) view.findViewById(R.id.email)).setText(email);
        ((EditText) view.findViewById(R.id.cardNumberEditText)).setText(number);
        ((EditText) view.findViewById(R.id.cardDateEditText)).setText(expiry);
        ((EditText) view.findViewById(R.id.cardCVCEditText)).setText(cvc);
    }

    /** An expiry date two years ahead, MM/yy. */
    static String futureExpiry() {
        return String.format(Locale.US, "12/%02d", (Calendar.getInstance().get(Calendar.YEAR) + 2) % 100);
    }

    /** Pays for the activation with a valid card; the charge answers paid. */
    static void pay() {
        PaystackCardFragment form = openCardForm();
        fill(form, "buyer@example.com", "4084084084084081", futureExpiry(), "408");
        co.paystack.android.b_2.testPaid = true;
        try {
            form.getView().findViewById(R.id.btn_send).performClick();
        } finally {
            co.paystack.android.b_2.testPaid = false;
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
