// Stand-in for the Paystack SDK's transaction, under the name its caller uses (billing, not rebuilt).
package co.paystack.android;

public class d_2 {
}
