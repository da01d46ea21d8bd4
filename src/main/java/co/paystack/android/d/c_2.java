package co.paystack.android.d;

/**
 * A set of utility methods for card data
 */
public class c_2 {

    /**
     * Joins the card number, CVC, expiry month and expiry year, separated by '*'
     *
     * @param card card object
     * @return joined card details
     */
    public static String a(co.paystack.android.c.a_2 card) {
        if (card == null) {
            throw new co.paystack.android.b.b_2("Card cannot be null");
        }

        // b turns empty or "null" text into null, so the check below rejects such numbers; a null
        // CVC is joined as the text "null".
        String number = c_2.b(card.e());
        String cvc = c_2.b(card.f());
        int month = card.g();
        int year = card.h();
        String maskedCard = null;
        // Month and year are joined unpadded, e.g. number "1234", CVC "567", month 8 and year 25
        // give "1234*567*8*25".
        String[] cardDetails = {number, cvc, month + "", year + ""};

        if (c_2.a(number)) {
            throw new co.paystack.android.b.b_2("Invalid card details: Card number is empty or null");
        }

        for (int i = 0; i < cardDetails.length; i++) {
            if (i == 0 && cardDetails.length > 1) {
                maskedCard = cardDetails[i] + "*";
            } else if (i == (cardDetails.length-1)) {
                maskedCard = maskedCard + cardDetails[i];
            } else {
                maskedCard = maskedCard + cardDetails[i] + "*";
            }
        }
        return maskedCard;
    }

    /**
     * A method to check if the contents of a string is null or empty. The string "null"
     * (in any case) also counts as empty.
     *
     * @param content the contents of the string.
     * @return boolean result
     */
    public static boolean a(String content) {
        boolean result;
        if (content == null || content.length() < 1) {
            result = true;
        } else if (content.equalsIgnoreCase("null")) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Return the contents of the string or null if the string is empty or contains the word 'null'
     *
     * @param content the contents of the string.
     * @return the string or null
     */
    public static String b (String content) {
        return c_2.a(content) ? null: content;
    }

    /**
     * Get digits from a string
     * @param content the contents of the string
     * @return the digits of the string
     */
    public static String c(String content) {
        // Removes every non-digit, e.g. "12 34-56" gives "123456"; a null content throws.
        return content.replaceAll("[^\\d]", "");
    }
}
