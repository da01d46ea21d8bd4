// Stand-in for the Paystack SDK's class holding the transaction callback, under the names its
// caller uses (billing, not rebuilt): a(data) success, a(error, data) error, b(data) before-validate.
package co.paystack.android;

public class a_2 {
    public interface a_3 {
        void a(d_2 data);

        void a(Throwable error, d_2 data);

        void b(d_2 data);
    }
}
