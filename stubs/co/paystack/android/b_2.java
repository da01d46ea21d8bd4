// Stand-in for the Paystack SDK's entry point, under the name its caller uses (billing, not
// rebuilt): a(context) initialises; a(activity, charge, callback) prepares the card with
// co.paystack.android.d and answers UNPAID through the callback's error. Only a test that sets
// testPaid itself makes it answer paid; nothing in the app sets it.
package co.paystack.android;

import android.app.Activity;
import android.content.Context;

public class b_2 {
    public static boolean testPaid;

    public static void a(Context context) {
    }

    public static void a(Activity activity, co.paystack.android.c.b_2 charge, a_2.a_3 callback) {
        co.paystack.android.d.b_2.a(co.paystack.android.d.c_2.a(charge.getCard()));
        d_2 transaction = new d_2();
        if (testPaid) {
            callback.a(transaction);
        } else {
            callback.a(new Exception("Not paid: Paystack is a stand-in here and charges nothing"), transaction);
        }
    }
}
