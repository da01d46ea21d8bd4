// Stand-in for the Paystack SDK's card, under the names its callers use (billing, not rebuilt):
// e() number, f() cvc, g() month, h() year; a() is valid by the checks in co.paystack.android.d.
package co.paystack.android.c;

import co.paystack.android.d.c_2;

public class a_2 {
    private final String number;
    private final int month;
    private final int year;
    private final String cvc;

    public a_2(String number, int month, int year, String cvc) {
        this.number = number;
        this.month = month;
        this.year = year;
        this.cvc = cvc;
    }

    /** Valid: the number non-empty digits, month 1..12, not expired, cvc 3 or 4 digits. */
    public boolean a() {
        return !c_2.a(number) && co.paystack.android.d.a_2.a(number)
                && co.paystack.android.d.a_2.a(month) && co.paystack.android.d.a_2.b(year, month)
                && co.paystack.android.d.a_2.a(cvc) && cvc.length() >= 3 && cvc.length() <= 4;
    }

    public String e() {
        return number;
    }

    public String f() {
        return cvc;
    }

    public int g() {
        return month;
    }

    public int h() {
        return year;
    }
}
