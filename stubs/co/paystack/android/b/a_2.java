// Stand-in for a Paystack SDK exception, under the name co.paystack.android.d.b_2 throws (bad key).
package co.paystack.android.b;

public class a_2 extends RuntimeException {
    public a_2(String message) {
        super(message);
    }
}
