// Stand-in for the Paystack SDK's charge, under the names its caller uses (billing, not rebuilt):
// a(key, value) metadata, a(amount in kobo), a(email), a(card).
package co.paystack.android.c;

import java.util.HashMap;
import java.util.Map;

public class b_2 {
    private final Map<String, String> metadata = new HashMap<>();
    private int amount;
    private String email;
    private a_2 card;

    public void a(String key, String value) {
        metadata.put(key, value);
    }

    public void a(int amount) {
        this.amount = amount;
    }

    public void a(String email) {
        this.email = email;
    }

    public void a(a_2 card) {
        this.card = card;
    }

    public a_2 getCard() {
        return card;
    }
}
