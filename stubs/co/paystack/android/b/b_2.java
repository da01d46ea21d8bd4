// Stand-in for a Paystack SDK exception, under the name co.paystack.android.d.c_2 throws (bad card).
package co.paystack.android.b;

public class b_2 extends RuntimeException {
    public b_2(String message) {
        super(message);
    }
}
