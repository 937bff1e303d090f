/*
 * Tells whether a float price has no fractional part.
 */
package app.utils;

public class PriceUtils {

    /**
     * True when the price has no fractional part: 30.0f gives true, 29.9f gives false.
     */
    public static boolean isWholeNumber(float price) {
        // NaN and infinite prices give false, because % 1 on them yields NaN.
        return price % 1 == 0;
    }
}
