package co.paystack.android.d;

import java.util.Calendar;
import java.util.Locale;

/**
 * Utility class for validating dates.
 */

public class a_2 {

    /**
     * Validate that value lies between 0 & 13, both exclusive
     *
     * @param value value
     * @return true or false
     */
    public static boolean a(int value) {
        // Accepts 1 through 12 only, so 0 and 13 are rejected; a 0-based Calendar month needs 1
        // added first.
        return value > 0 && value < 13;
    }

    /**
     * Checks whether the date given by expiryYear & expiryMonth lies in the past
     *
     * @param expiryYear  expiry year
     * @param expiryMonth expiry month
     * @return boolean
     */
    public static  boolean a(int expiryYear, int expiryMonth) {
        boolean valid = false;
        Calendar rightNow = Calendar.getInstance();

        // A past year makes the date past whatever the month; a future year is never past.
        if(b(expiryYear)){
            valid = true;
        } else {
            int year = expiryYear;
            if (c(year) == rightNow.get(Calendar.YEAR)) {
                // Calendar.MONTH counts from 0, hence the +1; the current month itself does not
                // count as past.
                if (expiryMonth < rightNow.get(Calendar.MONTH) + 1) {
                    valid = true;
                }
            }
        }
        return valid;
    }

    /**
     * Validate that a content is numeric
     *
     * @param content content
     * @return true or false
     */
    public static boolean a(String content) {
        if (content == null) {
            return false;
        }
        // An empty string has no characters to reject, so it returns true.
        char [] chars = content.toCharArray();
        for (char c : chars) {
            if (!Character.isDigit(c)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks if a year is a past year.
     *
     * @param year year
     * @return boolean
     */
    public static boolean b(int year) {
        return c(year) < Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * Check if a date is not expired
     *
     * @param expiryYear  expiry year
     * @param expiryMonth expiry month
     * @return boolean
     */
    public static boolean b(int expiryYear, int expiryMonth) {
        return !b(expiryYear) && !a(expiryYear, expiryMonth);
    }

    /**
     * Expands a two-digit year to a full year in the current century
     *
     * @param year year
     * @return int
     */
    private static int c(int year) {
        int expandedYear = year;
        if (expandedYear < 100 && expandedYear >= 0) {
            Calendar calendar = Calendar.getInstance();
            String yearString = String.valueOf(calendar.get(Calendar.YEAR));
            String millenium = yearString.substring(0, yearString.length() - 2);
            // %02d keeps the leading zero: prefix "20" and year 7 give "2007". Values outside 0 to
            // 99 pass through unchanged.
            expandedYear = Integer.parseInt(String.format(Locale.US, "%s%02d", millenium, year));
        }
        return expandedYear;
    }
}
